/*
 * 替身：WebView 的网页引擎里“提交表单”的那一步（Robolectric 的 WebView 不联网，postUrl 什么也不做）。
 * postUrl 把表单真的 POST 到地址上，再把服务器答回的网页装进这个 WebView，测试由此读到网页显示的内容。
 */
package stubs;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {

	@RealObject
	WebView page;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(postData);
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream html = new ByteArrayOutputStream();
			in.transferTo(html);
			in.close();
			page.loadDataWithBaseURL(url, html.toString("UTF-8"), "text/html", "utf-8", url);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
