/*
 * Declares how a request is built (URL, headers, URL parameters, text, form, file and byte parts)
 * and how it is cancelled.
 */
package com.renvozo.grace.http.impl;

import java.io.File;

public interface IRequest {

	void url(String url);

	void addHeader(String key, String value);

	void addUrlParam(String key, String value);

	void addText(String key, String value);

	void addForm(String key, String value);

	void addFile(String key, File file);

	void addBytes(String key, byte[] bytes);

	void cancel();
}
