/*
 * Sends one form-encoded POST and reads the whole reply as UTF-8 text on the calling thread, which
 * blocks for up to the 30 s connect and read timeouts.
 */
package com.dq.flashlight.v1.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpNet {
	private static final int TIMEOUT = 30 * 1000;

	/**
	 * POSTs data as the form field "info" and returns the response body, or null on any failure.
	 */
	public String doHttpsPost(String url, String data) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			// The value is URL-encoded so that '&' or '=' inside data cannot split the single form
			// field.
			os.write(("info=" + URLEncoder.encode(data, "utf-8")).getBytes("utf-8"));
			os.close();
			// A non-200 status gives null without reading the body. The finally block still
			// disconnects, as it does on every exception.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				body.write(buffer, 0, length);
			}
			is.close();
			// The body is decoded as UTF-8 whatever charset the reply declares.
			return body.toString("utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
