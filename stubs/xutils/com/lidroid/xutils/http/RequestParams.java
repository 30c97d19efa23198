// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Query-string parameters, sent in the URL for GET and POST alike. */
public class RequestParams {
	private final StringBuilder query = new StringBuilder();

	public void addQueryStringParameter(String name, String value) {
		try {
			query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(name, "UTF-8"));
			if (value != null) query.append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** The URL-encoded (UTF-8) query string, e.g. "a=1&b=x+y". */
	@Override
	public String toString() {
		return query.toString();
	}
}
