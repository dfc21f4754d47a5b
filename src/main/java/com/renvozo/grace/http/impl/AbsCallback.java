/*
 * Turns an OkHttp Callback into two abstract hooks for subclasses. A transport failure goes to
 * onHandleException with the stored request, and a received response is wrapped with that request
 * in an HttpResponse for onHandleResponse. setRequest should run before the call completes, or
 * both hooks see null.
 */
package com.renvozo.grace.http.impl;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.HttpResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class AbsCallback {

	private HttpRequest request = null;

	public void setRequest(HttpRequest request) {
		this.request = request;
	}

	public HttpRequest getRequest() {
		return request;
	}

	/**
	 * Created once per instance, so callback() always hands OkHttp the same object bound to this
	 * instance's request.
	 */
	private Callback callback = new Callback() {
		@Override
		public void onFailure(Call call, IOException e) {
			onHandleException(request, e);
		}

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			onHandleResponse(new HttpResponse(getRequest(), response));
		}
	};

	public Callback callback() {
		return callback;
	}

	public abstract void onHandleException(HttpRequest request, Exception exception);

	public abstract void onHandleResponse(HttpResponse response);
}
