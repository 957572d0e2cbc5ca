/*
 * Does a blocking GET with 10-second connect and read timeouts and returns the body decoded as
 * UTF-8. The connection is disconnected on every path, and IOExceptions reach the caller.
 */
package com.melsatra.car.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步 GET 请求，须在子线程中调用
 */
public class LoadData {

	/** 返回响应内容，状态码不是 200 时返回 null **/
	public static String loadData(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			// A non-200 status such as 404 gives null rather than an exception, so callers must
			// check for null separately from catching errors.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				// Always decodes as UTF-8, whatever charset the response declares.
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
