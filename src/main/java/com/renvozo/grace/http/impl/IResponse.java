/*
 * Declares read access to a response's status code and headers.
 */
package com.renvozo.grace.http.impl;

import java.util.List;
import java.util.Map;

public interface IResponse {

	int code();

	Map<String, List<String>> header();

	String header(String key);
}
