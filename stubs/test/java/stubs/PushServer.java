/*
 * 替身：推送服务器（getconfig.do 拉取推送配置、log.do 通知栏统计上报）。
 * 在 127.0.0.1 的随机端口上用 com.sun.net.httpserver 运行，数据只在内存中。
 * getconfig.do：校验 sign，按测试给定的结果码、用户与游戏设置、三类通知拼出 ConfigManager 解析的格式（resultOnly 时只回答结果码）；
 * log.do：校验 sign，记下上报，回答 {"result":"1006"}。sign 不对时回答 403。
 * sign = sha1(gameid、phonemark、timestamp 三者排序后拼接)，小写十六进制。
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PushServer {

	private final HttpServer server;
	/** 拉取配置的结果码：1001 游戏推送，1002 游戏不推送 */
	public volatile String result = "1001";
	/** 为 true 时 getconfig.do 只回答结果码，不带用户、游戏与通知 */
	public volatile boolean resultOnly;
	/** 用户设置：isPush、lastLoginTime、awakenNumber、noticeNumber（id、imei 由服务器填） */
	public final JSONObject userinfo = new JSONObject();
	/** 游戏设置：awaken、awakenInterval、awakenTime、notice、noticeInterval、noticeTime */
	public final JSONObject game = new JSONObject();
	/** 三类通知（0 全服、1 唤醒、2 推送）的代码、内容与版本 */
	private final String[] codes = {"100102", "100202", "100302"};
	private final JSONArray[] sources = {new JSONArray(), new JSONArray(), new JSONArray()};
	private final int[] versions = new int[3];
	/** 收到的拉取请求与上报（表单参数） */
	public final BlockingQueue<Map<String, String>> configRequests = new LinkedBlockingQueue<>();
	public final BlockingQueue<Map<String, String>> reports = new LinkedBlockingQueue<>();

	public PushServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/getconfig.do", ex -> answer(ex, true));
		server.createContext("/log.do", ex -> answer(ex, false));
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
	}

	public void stop() {
		server.stop(0);
	}

	/** 设定一类通知：kind 0/1/2，code 如 100101，每条通知有 title、content、url、type、pushTime 等字段；版本随之更新 */
	public synchronized void notices(int kind, String code, JSONObject... items) {
		codes[kind] = code;
		sources[kind] = new JSONArray(Arrays.asList(items));
		versions[kind]++;
	}

	private void answer(HttpExchange ex, boolean config) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		String body = null;
		try {
			body = !signOk(form) ? null : config ? config(form) : "{\"result\":\"1006\"}";
		} catch (Exception e) {
			throw new IOException(e);
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(body == null ? 403 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
		if (body != null) {
			(config ? configRequests : reports).add(form);
		}
	}

	private synchronized String config(Map<String, String> form) throws Exception {
		if (resultOnly) {
			return new JSONObject().put("result", result).toString();
		}
		JSONObject user = new JSONObject(userinfo.toString());
		user.put("id", String.valueOf(configRequests.size() + 1));
		user.put("imei", form.get("phonemark"));
		JSONArray ret = new JSONArray();
		for (int i = 0; i < 3; i++) {
			ret.put(new JSONObject().put("code", codes[i]).put("source", sources[i]).put("version", String.valueOf(versions[i])));
		}
		return new JSONObject().put("result", result).put("userinfo", user).put("game", game).put("ret", ret).toString();
	}

	private static boolean signOk(Map<String, String> form) {
		String[] parts = {form.get("gameid"), form.get("phonemark"), form.get("timestamp")};
		if (parts[0] == null || parts[1] == null || parts[2] == null || form.get("sign") == null) {
			return false;
		}
		Arrays.sort(parts);
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString().equals(form.get("sign"));
		} catch (Exception e) {
			return false;
		}
	}
}
