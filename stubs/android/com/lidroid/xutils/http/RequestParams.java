// Stand-in for xUtils 2 RequestParams (not served by any registry): headers, query-string and body parameters of one request;
// the body is a UTF-8 url-encoded form, or multipart/form-data once a File is added.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * buildUrl and applyTo exist only in this stub, for its HttpUtils; xUtils 2 hands the parts out
 * through getters such as getQueryStringParams and getEntity instead.
 */
public class RequestParams {
	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<Object[]> query = new ArrayList<Object[]>();
	private final List<Object[]> body = new ArrayList<Object[]>();

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addQueryStringParameter(String name, String value) {
		query.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		body.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		body.add(new Object[] { name, file });
	}

	/** Used by HttpUtils: the url with the query-string parameters appended. */
	public String buildUrl(String url) throws UnsupportedEncodingException {
		if (query.isEmpty()) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + form(query);
	}

	/** Used by HttpUtils: sets the headers and, when withBody, writes the body. */
	public void applyTo(HttpURLConnection conn, boolean withBody) throws IOException {
		for (String[] h : headers) {
			conn.addRequestProperty(h[0], h[1]);
		}
		if (!withBody) {
			return;
		}
		boolean multipart = false;
		for (Object[] p : body) {
			multipart |= p[1] instanceof File;
		}
		byte[] bytes;
		if (multipart) {
			String boundary = "----stand-in-" + System.nanoTime();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Object[] p : body) {
				String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
				if (p[1] instanceof File) {
					File f = (File) p[1];
					out.write((head + "; filename=\"" + f.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					copy(new FileInputStream(f), out);
				} else {
					out.write((head + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
							+ (p[1] == null ? "" : p[1])).getBytes("UTF-8"));
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			bytes = out.toByteArray();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		} else {
			bytes = form(body).getBytes("UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		}
		conn.setDoOutput(true);
		conn.setFixedLengthStreamingMode(bytes.length);
		OutputStream os = conn.getOutputStream();
		os.write(bytes);
		os.close();
	}

	/** name=value pairs joined by &; a null value is sent as the bare name. */
	private static String form(List<Object[]> pairs) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Object[] p : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode((String) p[0], "UTF-8"));
			if (p[1] != null) {
				sb.append('=').append(URLEncoder.encode((String) p[1], "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
	}
}
