package com.sdk.sunyoo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** 支付服务器的 HTTP 请求 */
public class HttpUtils {

	/** 表单 POST，返回服务器应答（不会为 null） */
	public static String doHttpPost(String url, Map<String, String> params,
			String encoding) throws IOException {
		byte[] data = toForm(params, encoding).getBytes(encoding);
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=" + encoding);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(data);
			out.close();
		} catch (IOException e) {
			conn.disconnect();
			throw e;
		}
		return read(conn, encoding);
	}

	/** GET，返回服务器应答 */
	public static String doHttpGet(String url, String encoding)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return read(conn, encoding);
	}

	/** WebView.postUrl 用的表单数据（UTF-8） */
	public static byte[] toByteArray(Map<String, String> params) {
		try {
			return toForm(params, "utf-8").getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static String toForm(Map<String, String> params, String encoding)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = e.getValue() == null ? "" : e.getValue();
			sb.append(URLEncoder.encode(e.getKey(), encoding)).append('=')
					.append(URLEncoder.encode(value, encoding));
		}
		return sb.toString();
	}

	private static String read(HttpURLConnection conn, String encoding)
			throws IOException {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + code);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
		} finally {
			in.close();
			conn.disconnect();
		}
		return new String(bos.toByteArray(), encoding);
	}
}
