/*
 * Parses a response envelope into ResponseBean, treats ret 0 as success and converts its data
 * element into the subclass's type argument. A bare array, or an object holding an "items" array,
 * goes element by element to onSuccessList; other data goes to onSuccess. Transport, status,
 * empty-body and parse failures, plus any non-zero ret, go to handleFailure. By default,
 * handleFailure logs and posts an EventBus event for error codes in a shared list.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.TextResponseCallback;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.bean.impl.ResponseConst;
import com.renvozo.youyan.common.eventbus.EventCommomApiResponseToast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

/**
 * Http行为的回调函数，完成网络请求的解析工作
 * 正常访问的{@link ResponseBean#getRet()}为数字0，如果异于0则表示出现错误，交由{@link #handleFailure(ResponseBean)}处理
 * <p/>
 * <p>
 * 回调中的泛型则为正确返回时data数据的类型
 * </p>
 * 如果返回类型结构苛刻，那么可以使用{@link #setDeserializer(JsonDeserializer)}来自定义反序列化器进行解析，
 * 回调中的泛型则与实际返回类型一致。
 */
public abstract class JsonResponseCallback<T> extends TextResponseCallback {

	private final String tag = this.getClass().getSimpleName();

	//data数据对应的实际数据类型
	private Type dataType;

	private JsonDeserializer deserializer;

	public JsonResponseCallback(JsonDeserializer deserializer) {
		this.deserializer = deserializer;

		// As in JsonObjectResponseCallback, dataType is found only when the direct superclass is
		// parameterized; otherwise it is null and the String path is used.
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			ParameterizedType parameterizedType = (ParameterizedType) type;
			dataType = parameterizedType.getActualTypeArguments()[0];
		} else {
			dataType = null;
		}
	}

	public JsonResponseCallback() {
		this(null);
	}

	/**
	 * Replaces the constructor's deserializer. It must be set before the response arrives, since
	 * onResponse reads the field at that time.
	 */
	public void setDeserializer(JsonDeserializer deserializer) {
		this.deserializer = deserializer;
	}

	@Override
	public void onException(HttpRequest request, Exception exception) {
		Debug.w("HttpClient[Thread-" + Thread.currentThread().getId() + "]", exception);
		ResponseBean responseBean = new ResponseBean();
		responseBean.setNetworkError(true);
		responseBean.setMsg(ResourcesUtils.getString(R.string.cm_network_error));
		responseBean.setError(exception.getMessage());
		handleFailure(responseBean);
	}

	@Override
	public void onResponse(int statusCode, Map<String, List<String>> headers, String responseBody) {
		Debug.d("HttpClient[Thread-" + Thread.currentThread().getId() + "]", responseBody);

		if (200 != statusCode) {
			ResponseBean responseBean = new ResponseBean();
			responseBean.setNetworkError(true);
			responseBean.setError("Http Response Code is : " + statusCode);
			responseBean.setMsg(ResourcesUtils.getString(R.string.cm_data_request_error));
			handleFailure(responseBean);
		} else if (TextUtils.isEmpty(responseBody)) {
			ResponseBean responseBean = new ResponseBean();
			responseBean.setNetworkError(true);
			responseBean.setError("Http Response Body is null");
			responseBean.setMsg(ResourcesUtils.getString(R.string.cm_data_request_error));
			handleFailure(responseBean);
		} else {
			ResponseBean responseBean;
			try {
				// The whole body is parsed into the envelope with the shared Gson instance.
				responseBean = GsonHolder.getGson().fromJson(responseBody, ResponseBean.class);
			} catch (Exception ex) { //提炼Json字段失败
				Debug.w(ex);
				ResponseBean errorResponseBean = new ResponseBean();
				errorResponseBean.setError("Json Error");
				errorResponseBean.setMsg(ResourcesUtils.getString(R.string.cm_data_praser_error));
				handleFailure(errorResponseBean);
				return;
			}
			// A non-zero ret passes the parsed envelope as it is, so handleFailure sees the
			// server's own error fields.
			if (0L != responseBean.getRet()) { //0表示返回正常。 如果非0说明存在错误
				handleFailure(responseBean);
			} else {
				try {
					JsonElement data = responseBean.getData();
					//1. 是否自定义解析器，如果有，就全权交给用户来完成
					if (null != dataType && !dataType.equals(String.class)) {
						if (null != deserializer) {
							Gson gson = new GsonBuilder().registerTypeAdapter(dataType, deserializer).create();
							onSuccess(gson.fromJson(responseBean.getData(), dataType));
						}
						//2. 是否是空
						else if (null == data) {
							onSuccess(null);
						}
						//3. 是否 jsonarray
						else if (data.isJsonArray()) {
							JsonArray jsonArray = data.getAsJsonArray();
							ArrayList<T> list = new ArrayList<>();

							for (int i = 0; i < jsonArray.size(); i++) {
								list.add(GsonHolder.getGson().fromJson(jsonArray.get(i), dataType));
							}
							onSuccessList(list);
						}
						//4. 是否有items
						else if (data.isJsonObject() && data.getAsJsonObject().has("items")) {
							JsonArray jsonArray = data.getAsJsonObject().get("items").getAsJsonArray();
							ArrayList<T> list = new ArrayList<>();

							for (int i = 0; i < jsonArray.size(); i++) {
								list.add(GsonHolder.getGson().fromJson(jsonArray.get(i), dataType));
							}
							onSuccessList(list);
						}
						//5.就是普通的数据模板
						else {
							// Plain objects are converted directly to dataType with the shared
							// Gson instance.
							onSuccess(GsonHolder.getGson().fromJson(data, dataType));
						}
					} else {
						//noinspection unchecked
						onSuccess((T) data.toString());
					}
				} catch (Exception ex) { //提炼实际数据失败
					// This also catches exceptions thrown inside a subclass's success callbacks
					// and reports them as a JSON error.
					Debug.w(ex);
					ResponseBean errorResponseBean = new ResponseBean();
					errorResponseBean.setError("Json Error");
					errorResponseBean.setMsg(ResourcesUtils.getString(R.string.cm_data_praser_error));
					handleFailure(errorResponseBean);
				}
			}
		}
	}

	public void onSuccess(T result) {
	}

	public void onSuccessList(ArrayList<T> results) {
	}

	/**
	 * 错误失败之后会去分发错误代码，由于一些特定的错误我们需要进行统一处理
	 */
	public void handleFailure(ResponseBean responseBean) {
		Debug.w(tag, "handleResponseFailure : " + responseBean.toString());
		// The error code is checked against each listed code. On the first match, one event
		// carrying the bean is posted to the default EventBus, and break stops after that single
		// post. A subclass overriding this must call super to keep the event.
		for (long error : ResponseConst.POST_ERROR_CODE) {
			if (error == responseBean.getError_code()) {
				EventCommomApiResponseToast eventCommomApiResponseToast = new EventCommomApiResponseToast();
				eventCommomApiResponseToast.setResponseBean(responseBean);
				EventBus.getDefault().post(eventCommomApiResponseToast);
				break;
			}
		}
	}
}
