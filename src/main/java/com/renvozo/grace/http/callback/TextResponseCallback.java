/*
 * Gives subclasses the response body as a String along with the status code and headers.
 * onHandleResponse reads the whole body as text; read failures, and failures reported through
 * onHandleException, go to onException with getRequest().
 */
package com.renvozo.grace.http.callback;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.HttpResponse;
import com.renvozo.grace.http.impl.AbsCallback;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract class TextResponseCallback extends AbsCallback {

    public abstract void onResponse(int code, Map<String, List<String>> header, String responseResult);

    public abstract void onException(HttpRequest request, Exception e);

    @Override
    public void onHandleException(HttpRequest request, Exception e) {
        onException(getRequest(), e);
    }

    @Override
    public void onHandleResponse(HttpResponse httpResponse) {
        StringBuffer content;
        try {
            // string() reads and decodes the full body in memory; the StringBuffer only wraps it
            // before toString().
            content = new StringBuffer(httpResponse.okhttpRespone().body().string());
            onResponse(httpResponse.okhttpRespone().code(), httpResponse.header(), content.toString());
        } catch (IOException e) {
            // Only IOException is caught here; a runtime exception thrown by onResponse reaches
            // the caller.
            onException(getRequest(), e);
        }
    }

}
