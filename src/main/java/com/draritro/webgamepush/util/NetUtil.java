/*
 * Sends form-encoded POST requests with Apache HttpClient and turns the reply into either a
 * JSONObject or a filtered body string; two private helpers return fixed JSON text without
 * touching the network. Each method first logs every sent pair and the URL through LogUtil, and
 * the two network methods then build a new DefaultHttpClient per call with 10-second connect and
 * read timeouts. Every failure is caught and printed, so callers get null (object form) or ""
 * (string form) rather than an exception. Calls share no state beyond the log tag, so they need no
 * particular order.
 */
package com.draritro.webgamepush.util;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class NetUtil {

	/**
	 * Passed to every LogUtil call so that all output from these methods appears under one tag.
	 */
	private static final String logTag = "NetUtil";

	/**
	 * Posts sendData to url and parses the body of a 200 reply. It returns null for any other
	 * status, for a body that is not a JSON object, or when sending fails; a null sendData throws
	 * in the logging loop and also ends in null.
	 */
	public static JSONObject requestJson(List<NameValuePair> sendData, String url) {

		JSONObject jsonObject = null;
		try {
			for (int i = 0; i < sendData.size(); i++) {
				LogUtil.logInfo(logTag, "sentData: " + sendData.get(i).toString());
			}
			LogUtil.logInfo(logTag, "url = " + url);

			// A fresh client is built on each call, so the timeouts set below apply only to this
			// request.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse;

			// Both values are milliseconds: 10 s to open the connection and 10 s of socket silence
			// while reading, not a cap on the whole exchange.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);

			// The pairs become a body such as a=1&b=x, with non-ASCII values percent-encoded as
			// UTF-8; an empty list posts an empty body.
			httpPost.setEntity(new UrlEncodedFormEntity(sendData, HTTP.UTF_8));

			httpResponse = httpClient.execute(httpPost);
			int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
			LogUtil.logInfo(logTag, "httpStatusCode = " + httpStatusCode);

			// Only exactly 200 counts as success; 201 or 204 fall to default as well.
			switch (httpStatusCode) {
				case HttpStatus.SC_OK: {
					// Reads the whole body into memory, decoding it as UTF-8.
					String result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
					LogUtil.logInfo(logTag, "result =" + result);
					// Throws JSONException if the body is not a JSON object, such as a bare array
					// or an HTML error page; the catch then leaves jsonObject null.
					jsonObject = new JSONObject(result);
					break;
				}
				default: {
					// Drains the unread body of a non-200 reply; if the reply carries no entity,
					// the resulting NullPointerException is absorbed by the catch and null is
					// still returned.
					httpResponse.getEntity().consumeContent();
					break;
				}
			}
		} catch (Exception e) {
			// Timeouts, connection errors and parse errors all end here, so the caller cannot tell
			// them apart: each yields the initial value.
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * Makes the same request as requestJson but returns the body text instead of a parsed object,
	 * leaving the caller to parse it again. It returns "" on a non-200 status, on a rejected code
	 * or on any exception.
	 */
	public static String requestResultString(List<NameValuePair> sendData, String url) {

		String resultString = "";
		try {
			for (int i = 0; i < sendData.size(); i++) {
				LogUtil.logInfo(logTag, "sentData: " + sendData.get(i).toString());
			}
			LogUtil.logInfo(logTag, "url = " + url);

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse;

			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);

			httpPost.setEntity(new UrlEncodedFormEntity(sendData, HTTP.UTF_8));

			httpResponse = httpClient.execute(httpPost);
			int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
			LogUtil.logInfo(logTag, "httpStatusCode = " + httpStatusCode);

			switch (httpStatusCode) {
				case HttpStatus.SC_OK: {
					String result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
					LogUtil.logInfo(logTag, "resultStr =" + result);

					// Only result codes 1001 and 1002 return the body; anything else yields ""
					JSONObject resultObject = new JSONObject(result);
					// JsonUtil.getString reads the "result" field from the parsed reply.
					String resultCode = JsonUtil.getString(resultObject, "result");
					// The literals are on the left, so a null resultCode fails both tests and
					// resultString stays "".
					if ("1001".equals(resultCode) || "1002".equals(resultCode)) {
						// The body is returned exactly as received, not re-serialised, so spacing
						// and field order match the server's text.
						resultString = result;
					}
					break;
				}
				default: {
					httpResponse.getEntity().consumeContent();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultString;
	}

	// Returns a fixed sample response without any network request
	private static JSONObject buildMockJsonResponse(List<NameValuePair> sendData, String url) {

		// Stays null only if something below throws, such as a null sendData in the loop or an
		// edit that makes the literal invalid JSON.
		JSONObject jsonObject = null;
		try {
			for (int i = 0; i < sendData.size(); i++) {
				LogUtil.logInfo(logTag, "sentData: " + sendData.get(i).toString());
			}
			LogUtil.logInfo(logTag, "url = " + url);

			// This copy is used only for logging; the returned object is parsed from a separate
			// copy of the same literal, so both must be edited together or the log will disagree
			// with the data. Its "ret" array holds three entries, with codes 100102, 100201 and
			// 100301, carrying three, four and five "source" items.
			String result = "{\"result\" : \"1001\", \"ret\":[{" +
					 "\"code\" : \"100102\", \"source\" : [{\"content\":\"通知栏内容2\", \"logo\":\"图片url2\", \"title\":\"标题2\", \"url\":\"跳转页面地址2\", \"gameid\":\"游戏id2\", \"type\":\"1.点击跳转到url，2，点击进入游戏\", \"pushTime\":\"全服通知推送日期2\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\", \"pushtime\":\"全服通知推送日期\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\", \"pushtime\":\"全服通知推送日期\"}]," +
					 "\"version\" : \"版本号2\"},{" +
					 "\"code\" : \"100201\", \"source\" : [{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\"}]," +
					 "\"version\" : \"版本号\",\"thisPush\" : \"当前推送目标\" }," +
					 "{\"code\" : \"100301\", \"source\" : [{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"}]," +
					 "\"version\" : \"版本号\",\"thisPush\" : \"当前推送目标\"" +
					 "}]}";
			LogUtil.logInfo(logTag, "result =" + result);

			// Parsing this fixed text succeeds as long as it stays valid JSON, so callers always
			// get the same structure: "result" set to "1001" and the three-entry "ret" array.
			jsonObject = new JSONObject("{\"result\" : \"1001\", \"ret\":[{" +
					"\"code\" : \"100102\", \"source\" : [{\"content\":\"通知栏内容2\", \"logo\":\"图片url2\", \"title\":\"标题2\", \"url\":\"跳转页面地址2\", \"gameid\":\"游戏id2\", \"type\":\"1.点击跳转到url，2，点击进入游戏\", \"pushTime\":\"全服通知推送日期2\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\", \"pushtime\":\"全服通知推送日期\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\", \"pushtime\":\"全服通知推送日期\"}]," +
					"\"version\" : \"版本号2\"},{" +
					"\"code\" : \"100201\", \"source\" : [{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\"}]," +
					"\"version\" : \"版本号\",\"thisPush\" : \"当前推送目标\" }," +
					"{\"code\" : \"100301\", \"source\" : [{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"}]," +
					"\"version\" : \"版本号\",\"thisPush\" : \"当前推送目标\"" +
					"}]}");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	// Returns a fixed sample response string without any network request
	private static String buildMockStringResponse(List<NameValuePair> sendData, String url) {

		// Remains "" only if the logging loop throws, for example on a null sendData.
		String resultString = "";
		try {
			for (int i = 0; i < sendData.size(); i++) {
				LogUtil.logInfo(logTag, "sentData: " + sendData.get(i).toString());
			}
			LogUtil.logInfo(logTag, "url = " + url);

			// Same shape as the object helper's text, except that the first entry has code 100101
			// and its values and version carry no "2" suffix.
			String result = "{\"result\" : \"1001\", \"ret\":[{" +
					"\"code\" : \"100101\", \"source\" : [{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\", \"pushTime\":\"全服通知推送日期\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\", \"pushtime\":\"全服通知推送日期\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\", \"pushtime\":\"全服通知推送日期\"}]," +
					"\"version\" : \"版本号\"},{" +
					"\"code\" : \"100201\", \"source\" : [{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\", \"type\":\"1.点击跳转到url，2，点击进入游戏\"}]," +
					"\"version\" : \"版本号\",\"thisPush\" : \"当前推送目标\" }," +
					"{\"code\" : \"100301\", \"source\" : [{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"},{\"content\":\"通知栏内容\", \"logo\":\"图片url\", \"title\":\"标题\", \"url\":\"跳转页面地址\", \"gameid\":\"游戏id\"}]," +
					"\"version\" : \"版本号\",\"thisPush\" : \"当前推送目标\"" +
					"}]}";
			// Returned without parsing, so unlike requestResultString no result-code check is
			// applied.
			resultString = result;
			LogUtil.logInfo(logTag, "result =" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultString;
	}

}
