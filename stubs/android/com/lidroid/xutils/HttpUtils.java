// Stand-in for xUtils 2 HttpUtils (not served by any registry): sends a request with HttpURLConnection on a background
// thread and calls back on the main thread; a status below 300 gives the body read as UTF-8 lines joined without newlines.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private int timeout = 15 * 1000;

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Accepted: nothing is cached. */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	/** Accepted: nothing is cached. */
	public void configHttpCacheSize(int size) {
	}

	/** Accepted: bodies are always read as UTF-8. */
	public void configResponseTextCharset(String charset) {
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		RequestParams p = params != null ? params : new RequestParams();
		int t = timeout;
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(p.buildUrl(url)).openConnection();
				conn.setConnectTimeout(t);
				conn.setReadTimeout(t);
				conn.setRequestMethod(method.name());
				p.applyTo(conn, method == HttpRequest.HttpMethod.POST);
				int code = conn.getResponseCode();
				if (code < 300) {
					StringBuilder sb = new StringBuilder();
					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					for (String line; (line = in.readLine()) != null;) {
						sb.append(line);
					}
					in.close();
					main.post(() -> callBack.onSuccess(new ResponseInfo<String>(sb.toString())));
				} else {
					String msg = conn.getResponseMessage();
					main.post(() -> callBack.onFailure(new HttpException(code, msg, null), msg));
				}
				conn.disconnect();
			} catch (IOException e) {
				main.post(() -> callBack.onFailure(new HttpException(0, e.getMessage(), e), e.toString()));
			}
		}).start();
	}
}
