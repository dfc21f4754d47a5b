/*
 * Parses a whole HTTP text response as one JSON object and delivers it to onSuccess as the type
 * argument given by a subclass. Every failure path goes to handleFailure: a transport exception, a
 * non-200 status, an empty body, unparsable JSON, a body holding both "error" and "error_code", or
 * an exception during conversion. The target type is captured once at construction from the
 * subclass's generic superclass. Subclasses override onSuccess, onSuccessList and handleFailure,
 * which do nothing or only log by default.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.TextResponseCallback;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.common.bean.impl.ResponseBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直接解析整个响应体的回调函数，响应中同时含有error与error_code时视为失败
 */
public abstract class JsonObjectResponseCallback<T> extends TextResponseCallback {

    private final String tag = this.getClass().getSimpleName();
    //data数据对应的实际数据类型
    private Type dataType;

    /**
     * An optional custom deserializer is registered for dataType only when a response is
     * converted.
     */
    private JsonDeserializer deserializer;

    public JsonObjectResponseCallback(JsonDeserializer deserializer) {
        this.deserializer = deserializer;

        // Uses the runtime class's direct superclass. For class A extends
        // JsonObjectResponseCallback<User>, dataType is User. For class B extends A, the direct
        // superclass A is not parameterized, so dataType is null and the String path below is
        // taken.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            dataType = parameterizedType.getActualTypeArguments()[0];
        } else {
            dataType = null;
        }
    }

    public JsonObjectResponseCallback() {
        this(null);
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

        // Only exactly 200 counts as success, so a 201 or 204 is also reported as a failure.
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
            JsonObject jsonObject;
            try {
                // On a parse failure, the return stops processing, so no success callback runs for
                // this response.
                jsonObject = GsonHolder.getGson().fromJson(responseBody, JsonObject.class);
            } catch (Exception ex) { //提炼Json字段失败
                Debug.w(ex);
                ResponseBean errorResponseBean = new ResponseBean();
                errorResponseBean.setError("Json Error");
                errorResponseBean.setMsg(ResourcesUtils.getString(R.string.cm_data_praser_error));
                handleFailure(errorResponseBean);
                return;
            }
            // Both keys must be present. A body with only "error" goes down the success path. The
            // error text is the JSON form of the value, so "error":"bad" is stored with its
            // quotes.
            if (jsonObject != null && jsonObject.has("error") && jsonObject.has("error_code")) { //返回错误
                ResponseBean responseBean = new ResponseBean();
                responseBean.setError(jsonObject.get("error").toString());
                // error_code is read as a number where possible; a value that cannot be read as
                // one leaves the code unset and the failure is still delivered.
                try {
                    responseBean.setError_code(jsonObject.get("error_code").getAsLong());
                } catch (Exception ex) {
                    Debug.w(ex);
                }
                responseBean.setMsg(ResourcesUtils.getString(R.string.cm_data_request_error));
                handleFailure(responseBean);
            } else {
                try {
                    //1. 是否自定义解析器，如果有，就全权交给用户来完成
                    if (null != dataType && !dataType.equals(String.class)) {
                        if (null != deserializer) {
                            // A new Gson instance with the deserializer bound to dataType is built
                            // for each response.
                            Gson gson = new GsonBuilder().registerTypeAdapter(dataType, deserializer).create();
                            onSuccess(gson.fromJson(jsonObject, dataType));
                        } else {
                            //2. 是否是空
                            if (null == jsonObject) {
                                onSuccess(null);
                            }
                            //3. 是否 jsonarray
                            else if (jsonObject.isJsonArray()) {
                                JsonArray jsonArray = jsonObject.getAsJsonArray();
                                ArrayList<T> list = new ArrayList<>();

                                for (int i = 0; i < jsonArray.size(); i++) {
                                    list.add(GsonHolder.getGson().fromJson(jsonArray.get(i), dataType));
                                }
                                onSuccessList(list);
                            }
                            //5.就是普通的数据模板
                            else {
                                onSuccess(GsonHolder.getGson().fromJson(jsonObject, dataType));
                            }
                        }
                    } else {
                        //noinspection unchecked
                        onSuccess((T) jsonObject.toString());
                    }
                } catch (Exception ex) { //提炼实际数据失败
                    // This also catches exceptions thrown by a subclass's onSuccess or
                    // onSuccessList, since they are called inside the try, and reports them as a
                    // JSON error.
                    Debug.w(ex);
                    ResponseBean errorResponseBean = new ResponseBean();
                    errorResponseBean.setError("Json Error");
                    errorResponseBean.setMsg(ResourcesUtils.getString(R.string.cm_data_praser_error));
                    handleFailure(errorResponseBean);
                }
            }
        }
    }

    /**
     * No-op defaults, so a subclass overrides only the callbacks it needs.
     */
    public void onSuccess(T result) {
    }

    public void onSuccessList(ArrayList<T> results) {
    }

    /**
     * 失败时打印日志
     */
    public void handleFailure(ResponseBean responseBean) {
        // The default only logs. Unlike JsonResponseCallback, no event is posted for any error
        // code.
        Debug.w(tag, "handleResponseFailure : " + responseBean.toString());
    }
}
