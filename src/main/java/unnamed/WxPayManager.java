/*
 * Sends a WeChat payment request built from server-supplied parameters and maps the later response
 * onto a PayCallback. pay registers the API, keeps the callback in the shared instance and sends
 * the request. The response arrives separately and must be passed to onPayResponse, which reports
 * to the callback from the most recent pay call.
 */
package unnamed;

import android.app.Activity;

import com.renvozo.youyan.common.pay.wxpay.WxPayParam;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayManager {
    private IWXAPI api;
    private PayCallback callback;

    public static WxPayManager instance;
    public final String TAG = "WxPayCore";

    public static final String ERROR_FAILED = "-1";
    public static final String ERROR_NOT_INSTALLED = "-10";
    public static final String ERROR_API_NULL = "-11";

    public static WxPayManager getInstance() {

        if (instance == null) {
            instance = new WxPayManager();
        }
        return instance;
    }

    /**
     * Called on every pay, so the API object is recreated and registered with the channel's app id
     * each time.
     */
    private void registerApi(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, BuildChannel.getWeixinAppId());
        api.registerApp(BuildChannel.getWeixinAppId());
    }

    public void pay(Activity activity, WxPayParam param, PayCallback callback) {
        registerApi(activity);
        this.callback = callback;
        // Local failures are reported at once with the negative codes defined above, and no
        // request is sent.
        if (api == null) {
            if (callback != null) {
                callback.onFailure(ERROR_API_NULL);
            }
            return;
        }
        if (!api.isWXAppInstalled()) {
            //提醒用户没有安装微信
            if (callback != null) {
                callback.onFailure(ERROR_NOT_INSTALLED);
            }
            return;
        }

        PayReq request = new PayReq();
        request.appId = param.getAppid();
        request.partnerId = param.getPartnerid();
        request.prepayId = param.getPrepayid();
        request.nonceStr = param.getNoncestr();
        request.timeStamp = param.getTimestamp();
        request.packageValue = param.getPackageX();
        request.sign = param.getSign();
        api.sendReq(request);
    }

    public void onPayResponse(BaseResp resp) {
        // Responses of other types are ignored. errCode 0 goes to onSuccess, -2 to onCancel, and
        // any other code to onFailure with ERROR_FAILED.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (resp.errCode == -2) {
                if (callback != null) {
                    callback.onCancel();
                }
            } else {
                if (callback != null) {
                    callback.onFailure(ERROR_FAILED);
                }
            }

        }
    }
}
