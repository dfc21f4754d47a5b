/*
 * Passes the response body to subclasses as an unread InputStream along with the status code and
 * headers. Any exception raised while getting the stream, or thrown inside onResponse itself, is
 * sent to onException. onHandleException sends its failures there too, with getRequest().
 */
package com.renvozo.grace.http.callback;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.HttpResponse;
import com.renvozo.grace.http.impl.AbsCallback;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class StreamResponseCallback extends AbsCallback {

    public abstract void onResponse(int code, Map<String, List<String>> header, InputStream responseResult);

    public abstract void onException(HttpRequest request, Exception e);

    @Override
    public void onHandleException(HttpRequest request, Exception e) {
        onException(getRequest(), e);
    }

    @Override
    public void onHandleResponse(HttpResponse httpResponse) {
        try {
            // The stream is not read or closed here, so consuming and closing it is left to the
            // onResponse implementation.
            onResponse(httpResponse.okhttpRespone().code(), httpResponse.header(), httpResponse.okhttpRespone().body().byteStream());
        } catch (Exception e) {
            onException(getRequest(), e);
        }
    }

}
