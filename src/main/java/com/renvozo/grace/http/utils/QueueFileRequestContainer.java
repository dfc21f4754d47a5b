/*
 * Runs file downloads through a queue that allows at most maxRequests at once, each saving to the
 * path given when it was added. Requests wait in readyRequests; strike moves them into
 * runningRequests and starts them through HttpClient with a FileResponseCallback. When a download
 * fails or finishes, its slot is freed and strike runs again before the subclass is told, so the
 * queue drains on its own. Subclasses receive progress and results through the onOut hooks. All
 * state changes synchronize on the container.
 */
package com.renvozo.grace.http.utils;

import android.content.Context;

import com.renvozo.grace.http.HttpClient;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.FileResponseCallback;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import unnamed.HttpLogger;

public abstract class QueueFileRequestContainer {

	private Context context;

	/**
	 * Upper bound on runningRequests; strike never starts more than this.
	 */
	private int maxRequests = 1;

	private LinkedList<HttpRequest> readyRequests = new LinkedList<HttpRequest>();

	private LinkedList<HttpRequest> runningRequests = new LinkedList<HttpRequest>();

	/**
	 * Save path per request; a request whose path is missing or empty is dropped from the ready
	 * list by strike.
	 */
	private LinkedHashMap<HttpRequest, String> reqeustFilePath = new LinkedHashMap<HttpRequest, String>();

	public QueueFileRequestContainer(Context context, int max) {
		this.context = context;
		maxRequests = max;
	}

	public synchronized void add(HttpRequest request, String save) {
		readyRequests.add(request);
		reqeustFilePath.put(request, save);
	}

	/**
	 * The path is removed first, so when stop puts a running request back in the ready list,
	 * strike drops it rather than restarting it.
	 */
	public synchronized void remove(HttpRequest request) {
		reqeustFilePath.remove(request);
		this.stop(request);
		readyRequests.remove(request);
	}

	public synchronized void clear() {
		stop();
		readyRequests.clear();
		runningRequests.clear();
	}

	public synchronized void start() {
		strike();
	}

	/**
	 * A running request is cancelled and put back at the end of the ready list, and strike runs at
	 * once, so if it still has a path and a slot is free it is started again.
	 */
	public synchronized void stop(HttpRequest request) {
		if (readyRequests.contains(request)) {
			readyRequests.remove(request);
		}
		if (runningRequests.contains(request)) {
			request.cancel();
			runningRequests.remove(request);
			readyRequests.add(request);
		}
		strike();
	}

	/**
	 * Cancels all running requests and returns them to the ready list without calling strike, so
	 * nothing restarts until start is called.
	 */
	public synchronized void stop() {
		Iterator<HttpRequest> iterator = runningRequests.iterator();
		HttpRequest request = null;
		while (iterator.hasNext()) {
			request = iterator.next();
			request.cancel();
			readyRequests.add(request);
			iterator.remove();
		}
	}

	/**
	 * Walks the ready list in order and fills free slots. Example: maxRequests 2, none running,
	 * ready [A, B with no path, C, D]: A and C start, B is removed, D stays ready.
	 */
	private synchronized void strike() {
		if (runningRequests.size() >= maxRequests) {
			HttpLogger.debug("strike running list : " + runningRequests.size());
			return;
		}

		if (readyRequests.isEmpty()) {
			HttpLogger.debug("ready list is empty.");
			return;
		}

		Iterator<HttpRequest> iterator = readyRequests.iterator();

		HttpRequest request = null;
		String path = null;

		while (iterator.hasNext()) {
			request = iterator.next();
			path = reqeustFilePath.get(request);
			if (path != null && !"".equals(path)) {
				if (runningRequests.size() < maxRequests) {
					runningRequests.add(request);
					excuteHttpRequest(request, path);
					iterator.remove();
				}
			} else {
				iterator.remove();
			}
		}
	}

	private synchronized void handleHttpRequestException(HttpRequest request, int statusCode, Exception exception) {
		runningRequests.remove(request);
		HttpLogger.warn(exception);
		strike();
	}

	private synchronized void handleHttpRequestFinish(HttpRequest request) {
		runningRequests.remove(request);
		strike();
	}

	/**
	 * Each download gets its own FileResponseHelper, so the progress record for its URL is read
	 * and written through a separate instance.
	 */
	private void excuteHttpRequest(final HttpRequest request, String fileName) {
		HttpClient.getInstance().requestAsync(request,
				new FileResponseCallback(fileName, new FileResponseHelper(context)) {

					@Override
					public void onException(HttpRequest callbackRequest, int statusCode, Exception error) {
						// The slot is freed and the next request started before the subclass hook
						// runs.
						handleHttpRequestException(request, statusCode, error);
						onOutException(request, statusCode, error);
					}

					@Override
					public void onHandleException(HttpRequest request, Exception exception) {
						super.onHandleException(request, exception);
					}

					@Override
					public void onWriteStart(long write, long total) {
						onOutWriteStart(request, write, total);
					}

					@Override
					public void onWirte(long write, long current, long total) {
						onOutWirte(request, write, current, total);
					}

					@Override
					public void onWriteFinish(long write, long current, long total) {
						// Marking the request finished first lets strike start the next queued
						// download before onOutWriteFinish is called.
						handleHttpRequestFinish(request);
						onOutWriteFinish(request, write, current, total);
					}
				});
	}


	public abstract void onOutException(HttpRequest request, int statusCode, Exception error);

	public abstract void onOutWriteStart(HttpRequest request, long write, long total);

	public abstract void onOutWirte(HttpRequest request, long write, long current, long total);

	public abstract void onOutWriteFinish(HttpRequest request, long write, long current, long total);

}
