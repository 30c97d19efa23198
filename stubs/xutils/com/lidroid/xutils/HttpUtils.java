// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests over HttpURLConnection on a background thread; the callbacks run on the main thread.
 * Parameters go in the URL's query string for GET and POST alike (a POST has an empty body).
 */
public class HttpUtils {
	private final Handler main = new Handler(Looper.getMainLooper());

	/** Delivers the answer body as a trimmed UTF-8 string. */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
		String query = params == null ? "" : params.toString();
		final String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		new Thread(() -> {
			try {
				HttpURLConnection conn = open(fullUrl, method);
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(conn.getInputStream(), body, -1, null);
				ResponseInfo<String> info = new ResponseInfo<String>(body.toString("UTF-8").trim());
				main.post(() -> callBack.onSuccess(info));
			} catch (Exception e) {
				fail(callBack, e);
			}
		}).start();
	}

	/**
	 * Saves the body to exactly target (any old file is overwritten; autoResume and autoRename are
	 * not done). onLoading reports (content length, bytes written) at the start, about once a second
	 * and at the end.
	 */
	public void download(final String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callback) {
		new Thread(() -> {
			try {
				HttpURLConnection conn = open(url, HttpRequest.HttpMethod.GET);
				long total = conn.getContentLengthLong();
				OutputStream out = new FileOutputStream(target);
				try {
					copy(conn.getInputStream(), out, total, callback);
				} finally {
					out.close();
				}
				main.post(() -> callback.onSuccess(new ResponseInfo<File>(new File(target))));
			} catch (Exception e) {
				fail(callback, e);
			}
		}).start();
	}

	/** Opens the connection; a status of 300 or more throws an HttpException with code and reason. */
	private static HttpURLConnection open(String url, HttpRequest.HttpMethod method) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method.name());
		if (method == HttpRequest.HttpMethod.POST) {
			conn.setDoOutput(true);
			conn.getOutputStream().close();
		}
		int code = conn.getResponseCode();
		if (code >= 300) throw new HttpException(code, conn.getResponseMessage());
		return conn;
	}

	private void copy(InputStream in, OutputStream out, final long total, final RequestCallBack<?> progress) throws Exception {
		try {
			byte[] buf = new byte[8192];
			long current = 0, last = 0;
			if (progress != null) main.post(() -> progress.onLoading(total, 0, false));
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
				current += n;
				if (progress != null && System.currentTimeMillis() - last >= 1000) {
					last = System.currentTimeMillis();
					final long now = current;
					main.post(() -> progress.onLoading(total, now, false));
				}
			}
			final long done = current;
			if (progress != null) main.post(() -> progress.onLoading(total, done, false));
		} finally {
			in.close();
		}
	}

	private void fail(final RequestCallBack<?> callBack, Exception e) {
		final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
		main.post(() -> callBack.onFailure(error, e.getMessage()));
	}
}
