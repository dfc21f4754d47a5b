/*
 * Turns a response body into a JSONObject for subclasses. onHandleResponse reads the body as a
 * string, builds the object through an instrumentation helper, and passes it to onResponse with
 * the status code and headers. Read errors and parse errors both go to onException with
 * getRequest(), which is also where onHandleException sends its failures.
 */
package com.renvozo.grace.http.callback;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.HttpResponse;
import com.renvozo.grace.http.impl.AbsCallback;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseCallback extends AbsCallback {

    public abstract void onResponse(int code, Map<String, List<String>> header, JSONObject jsonObject);

    public abstract void onException(HttpRequest request, Exception e);

    @Override
    public void onHandleException(HttpRequest request, Exception e) {
        onException(getRequest(), e);
    }

    @Override
    public void onHandleResponse(HttpResponse httpResponse) {
        try {
            // string() reads and decodes the whole body in memory. Malformed JSON throws
            // JSONException, so onResponse is never called with a partial object.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(
                    httpResponse.okhttpRespone().body().string());
            onResponse(httpResponse.okhttpRespone().code(), httpResponse.header(), jsonObject);
        } catch (JSONException e) {
            // Parse failures and read failures take the same path, so subclasses cannot tell them
            // apart by the callback alone.
            onException(getRequest(), e);
        } catch (IOException e) {
            onException(getRequest(), e);
        }
    }
}
