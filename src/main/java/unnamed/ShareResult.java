/*
 * Pairs an integer result code with a message; fromCode fills the message from string resources
 * for the common codes. CODE_SUCCESS is 0, and the error codes run from -1001 down to -1012.
 */
package unnamed;

import android.content.Context;

/** 分享操作结果 */
public class ShareResult {

	public static final int CODE_SUCCESS = 0;

	/** 分享错误码 */
	public static final int CODE_ERROR_AUTH = -1001;
	/** 登陆已经过期 */
	public static final int CODE_LOGIN_EXPIRED = -1002;
	/** 用户未登录 */
	public static final int CODE_NOT_LOGGED_IN = -1003;
	/** 参数错误 */
	public static final int CODE_PARAMS_ERROR = -1004;
	/** 网络不可达 */
	public static final int CODE_NETWORK_ERROR = -1005;
	/** 具体平台实现 不同 */
	public static final int CODE_ERROR_1006 = -1006;
	/** 具体平台实现 不同 */
	public static final int CODE_ERROR_1007 = -1007;
	/** 具体平台实现 不同 */
	public static final int CODE_ERROR_1008 = -1008;
	/** 具体平台实现 不同 */
	public static final int CODE_ERROR_1009 = -1009;
	/** 具体平台实现 不同 */
	public static final int CODE_ERROR_1010 = -1010;
	/** 具体平台实现 不同 */
	public static final int CODE_ERROR_1011 = -1011;
	/** 具体平台实现 不同 */
	public static final int CODE_ERROR_1012 = -1012;
	
	/** message for different code */
	private String message;
	/** 成功code=0,非成功为错误码 */
	private int code;

	/**
	 * The default result is success with a null message.
	 */
	public ShareResult() {
		this(CODE_SUCCESS, null);
	}

	/**
	 * <b>public ShareResult(int code, String message)</b>
	 * <p>
	 * Creates a new instance of ShareResult.
	 * </p>
	 * 
	 * @param code 错误码
	 * @param message 错误码消息
	 */
	public ShareResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * A non-null Context is needed for every code except -1009, -1010 and -1012, which get an
	 * empty message with no resource lookup. Codes without a case of their own, such as
	 * CODE_ERROR_AUTH (-1001) or -1006, get the share_error_unknow text.
	 */
	public static ShareResult fromCode(Context context, int code) {
		String message;
		switch (code) {
		case CODE_SUCCESS:
			message = context.getString(SnsResourceIds.StringRes2.share_success);
			break;

		case CODE_NOT_LOGGED_IN:
			message = context.getString(SnsResourceIds.StringRes2.login_first);
			break;

		case CODE_LOGIN_EXPIRED:
			message = context.getString(SnsResourceIds.StringRes2.login_again);
			break;

		case CODE_NETWORK_ERROR:
			message = context.getString(SnsResourceIds.StringRes2.share_error_connect);
			break;

		case CODE_PARAMS_ERROR:
			message = context.getString(SnsResourceIds.StringRes2.share_error_params);
			break;

		case CODE_ERROR_1009:
		case CODE_ERROR_1010:
			message = "";
			break;

		case CODE_ERROR_1012:
			message = "";
			break;

		default:
			message = context.getString(SnsResourceIds.StringRes2.share_error_unknow);
			break;
		}

		// The result keeps the given code unchanged, even when the message is the generic one.
		return new ShareResult(code, message);
	}

}
