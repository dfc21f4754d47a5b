/*
 * Pairs the HttpRequest that was sent with the OkHttp Response that came back, and answers queries
 * about them even when either one is null. A missing response gives code -1 and null headers and
 * body, and a missing request gives an empty url. The body methods all read the same OkHttp
 * ResponseBody, which can be consumed only once, so call only one of them, and only once.
 */
package com.renvozo.grace.http;

import com.renvozo.grace.http.impl.IResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Http返回类
 */
public class HttpResponse implements IResponse {

    private HttpRequest request;
    private Response response;

    public HttpResponse(HttpRequest request, Response response) {
        this.request = request;
        this.response = response;
    }

    public String url() {
        return request == null ? "" : request.getUrl();
    }

    public HttpRequest getRequest() {
        return request;
    }

    public Response okhttpRespone(){
        return response;
    }

    @Override
    public int code() {
        // -1 stands for no response at all, since a real HTTP status is never negative.
        return response != null ? response.code() : -1;
    }

    @Override
    public String header(String key) {
        return response != null ? response.header(key) : null;
    }

    @Override
    public Map<String, List<String>> header() {
        return response != null ? response.headers().toMultimap() : null;
    }

    public String bodyString() {
        String result = null;
        if (response != null) {
            try {
                // string() reads the whole body and closes it. An IOException is printed and gives
                // null, the same result as a missing response.
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public byte[] bodyBytes() {
        byte[] result = null;
        if (response != null) {
            try {
                // bytes() consumes and closes the body just as string() does, so calling it after
                // bodyString finds nothing left to read.
                result = response.body().bytes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public InputStream bodyInputStream() {
        // Unlike the two methods above, this leaves the body open, so the caller must close the
        // returned stream.
        return response != null ? response.body().byteStream() : null;
    }
}
