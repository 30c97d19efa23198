// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.exception;

/** Given to RequestCallBack.onFailure for a non-2xx answer or an I/O error. */
public class HttpException extends Exception {
	public HttpException(int code, String reason) {
		super(code + " " + reason);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
