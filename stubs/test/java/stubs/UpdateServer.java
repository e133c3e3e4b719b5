/*
 * 替身：游戏的更新服务器（检查更新接口 + 新版本 APK 下载），com.sun.net.httpserver 跑在 127.0.0.1 的随机端口。
 * /hjupdate/check：记下收到的查询串（queries），按测试给定的最新版本回答：客户端 ver 与最新版本不同时
 * updataFlag "1"（updateType "1" 强制、"2" 可选）并给出本服务器上的 APK 地址，否则 "0"；有公告时带 noticeStr，
 * 有备用地址时带 updateCheckUrlList / loginReqUrlList。
 * /apk/garvivik.apk：测试给定的 APK 字节，支持 Range: bytes=N- 断点续传（记下每次的 Range 到 ranges）；
 * wholeFile 为 true 时像不支持断点续传的服务器那样，对 Range 请求也回答整个文件（200）。
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateServer {
	public final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;
	private volatile String latestVer = null;
	private volatile boolean forced = false;
	private volatile String notice = "";
	private volatile String[] bakUrls = null;
	private volatile byte[] apk = new byte[0];
	public volatile boolean wholeFile = false;

	public UpdateServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/hjupdate/check", this::check);
		server.createContext("/apk/", this::apk);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public String checkUrl() {
		return baseUrl() + "/hjupdate/check";
	}

	public String apkUrl() {
		return baseUrl() + "/apk/garvivik.apk";
	}

	/** 最新版本：客户端版本不同就要更新；null 为没有新版本 */
	public void setUpdate(String ver, boolean forced) {
		this.latestVer = ver;
		this.forced = forced;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	/** 下发的备用检查地址与登录地址（各三个） */
	public void setBakUrls(String a, String b, String c) {
		this.bakUrls = new String[] { a, b, c };
	}

	public void setApk(byte[] apk) {
		this.apk = apk;
	}

	public void stop() {
		server.stop(0);
	}

	private void check(HttpExchange ex) throws IOException {
		String q = ex.getRequestURI().getRawQuery();
		queries.add(q);
		String ver = "";
		for (String kv : (q == null ? "" : q).split("&")) {
			if (kv.startsWith("ver=")) {
				ver = kv.substring(4);
			}
		}
		JSONObject o = new JSONObject();
		try {
			boolean update = latestVer != null && !latestVer.equals(ver);
			o.put("updataFlag", update ? "1" : "0");
			if (update) {
				o.put("updateType", forced ? "1" : "2");
				o.put("updataVer", latestVer);
				o.put("updataURLStr", apkUrl());
				o.put("updataContent", "新版本 " + latestVer);
			}
			o.put("noticeStr", notice);
			if (bakUrls != null) {
				o.put("updateCheckUrlList", new JSONArray(java.util.Arrays.asList(bakUrls)));
				o.put("loginReqUrlList", new JSONArray(java.util.Arrays.asList(bakUrls)));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(ex, 200, o.toString().getBytes("UTF-8"), null);
	}

	private void apk(HttpExchange ex) throws IOException {
		byte[] all = apk;
		String range = ex.getRequestHeaders().getFirst("Range");
		ranges.add(String.valueOf(range));
		if (range == null || !range.startsWith("bytes=") || wholeFile) {
			send(ex, 200, all, null);
			return;
		}
		String[] se = range.substring(6).split("-", -1);
		int start = Integer.parseInt(se[0]);
		int end = se[1].length() > 0 ? Math.min(Integer.parseInt(se[1]), all.length - 1) : all.length - 1;
		if (start >= all.length) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
			send(ex, 416, new byte[0], null);
			return;
		}
		byte[] part = java.util.Arrays.copyOfRange(all, start, end + 1);
		send(ex, 206, part, "bytes " + start + "-" + end + "/" + all.length);
	}

	private static void send(HttpExchange ex, int code, byte[] body, String contentRange) throws IOException {
		if (contentRange != null) {
			ex.getResponseHeaders().set("Content-Range", contentRange);
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
