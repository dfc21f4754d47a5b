/*
 * Hands a response body to subclasses as one byte array. onHandleResponse reads the whole body
 * into memory and passes it to onResponse with the status code and headers. Read failures, and
 * failures reported through onHandleException, go to onException together with getRequest().
 */
package com.renvozo.grace.http.callback;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.HttpResponse;
import com.renvozo.grace.http.impl.AbsCallback;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract class BinaryResponseCallback extends AbsCallback {

    public abstract void onResponse(int code, Map<String, List<String>> header, byte[] responseResult);

    @Override
    public void onHandleException(HttpRequest request, Exception e) {
        // The request argument is not forwarded; getRequest() is passed instead.
        onException(getRequest(), e);
    }

    public abstract void onException(HttpRequest request, Exception e);

    @Override
    public void onHandleResponse(HttpResponse httpResponse) {
        try {
            // bytes() reads the entire body before onResponse runs, so memory use grows with body
            // size; an IOException from the read is sent to onException instead of onResponse.
            onResponse(httpResponse.okhttpRespone().code(), httpResponse.header(), httpResponse.okhttpRespone().body().bytes());
        } catch (IOException e) {
            onException(getRequest(), e);
        }
    }

}
