/*
 * Stand-in for the DPay (DianJin) server, for tests and the start class: an in-memory HTTP server on
 * 127.0.0.1 (port 0). Form POST to /<call>, JSON answer with "result" (api.ResultCode codes).
 * App, accounts, categories, goods and messages come from stubs/dpay-seed.json. Login checks the
 * password and issues a token; calls for a user check the token (903 otherwise); balances start at 0 and
 * only test code credits them (credit); payGoods debits or answers 12001, 12008 for one-time goods
 * (type 2) already bought; recharges are recorded and stay unpaid; feedback is recorded.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DPayServer {

	private static final int SUCCESS = 0, INVALIDATE_LOGIN = 903, PASSWORD_ERROR = 910, GOODS_NOT_EXIST = 912,
			USER_NOT_EXIST = 913, RECHARGE_RESULT_TIMELAG = 6004, RECHARGE_ID_EXIST = 6005, RECHARGE_ID_NOT_EXIST = 7001,
			GOODS_NOT_ENOUGH = 11002, BALANCE_NOT_ENOUGH = 12001, GOODS_PURCHASED = 12008, FEED_BACK_ERROR = 15001,
			PAYMENT_ID_NOT_EXIST = 22002, APP_NOT_EXIST = 23001, BALANCE_NOT_ENOUGH_CUSTOM = 29001, INVALIDATE_AMOUNT = 30001;

	static class User {
		int id;
		String name, password;
		JSONObject info;
		double balance, consumeTotal;
		/** goodsId -> {bought, used} */
		final Map<Integer, int[]> purchases = new LinkedHashMap<Integer, int[]>();
	}

	private final HttpServer http;
	private final JSONObject app;
	private final List<JSONObject> categories = new ArrayList<JSONObject>(), goods = new ArrayList<JSONObject>(),
			messages = new ArrayList<JSONObject>();
	private final List<User> users = new ArrayList<User>();
	private final Map<String, User> tokens = new HashMap<String, User>();
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>(), recharges = new LinkedHashMap<String, JSONObject>();
	private final List<String[]> feedback = new ArrayList<String[]>();
	private int sequence = 1;

	private DPayServer() throws IOException, JSONException {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(System.getProperty("basedir", "."),
				"stubs/dpay-seed.json").toPath()), StandardCharsets.UTF_8));
		app = seed.getJSONObject("app");
		addAll(categories, seed.getJSONArray("categories"));
		addAll(goods, seed.getJSONArray("goods"));
		addAll(messages, seed.getJSONArray("messages"));
		JSONArray seedUsers = seed.getJSONArray("users");
		for (int i = 0; i < seedUsers.length(); i++) {
			JSONObject u = seedUsers.getJSONObject(i);
			addUser(u.getString("userName"), u.getString("password")).info = u;
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
	}

	/** Starts a server loaded with the seed. */
	public static DPayServer start() throws IOException, JSONException {
		DPayServer server = new DPayServer();
		server.http.start();
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized User addUser(String name, String password) {
		User u = new User();
		u.id = 10000 + users.size() + 1;
		u.name = name;
		u.password = password;
		u.info = new JSONObject();
		users.add(u);
		return u;
	}

	/** Test code only: credits an account. */
	public synchronized void credit(String name, double amount) {
		user(name).balance += amount;
	}

	public synchronized double balance(String name) {
		return user(name).balance;
	}

	/** Recorded feedback: {userId, content, contact}. */
	public synchronized List<String[]> feedback() {
		return new ArrayList<String[]>(feedback);
	}

	/** Status of a recorded recharge (0 unpaid), -1 if there is none. */
	public synchronized int rechargeStatus(String rechargeId) {
		JSONObject r = recharges.get(rechargeId);
		return r == null ? -1 : r.optInt("status");
	}

	private User user(String name) {
		for (User u : users) {
			if (u.name.equals(name)) {
				return u;
			}
		}
		return null;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String call = ex.getRequestURI().getPath().substring(1);
		byte[] body;
		String type = "application/json; charset=UTF-8";
		try {
			if (call.equals("rechargePage")) {
				String id = ex.getRequestURI().getQuery().replace("rechargeId=", "");
				JSONObject r = recharges.get(id);
				body = ("<html><body>" + (r == null ? "no such recharge" : "recharge " + id + ": " + r.getInt("amount")
						+ ", unpaid") + "</body></html>").getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=UTF-8";
			} else {
				body = answer(call, form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))
						.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			body = ("{\"result\":902}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private JSONObject answer(String call, Map<String, String> p) throws JSONException {
		if (!app.optString("appId").equals(p.get("appId")) || !app.optString("appKey").equals(p.get("appKey"))) {
			return result(APP_NOT_EXIST);
		}
		int page = parse(p.get("page"), 1), count = parse(p.get("count"), 20);
		switch (call) {
		case "checkUpdate":
			return result(SUCCESS).put("app", app);
		case "loginWithPassword": {
			User u = user(p.get("userName"));
			if (u == null) {
				return result(USER_NOT_EXIST);
			}
			if (!u.password.equals(p.get("password"))) {
				return result(PASSWORD_ERROR);
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, u);
			return userJson(u).put("token", token);
		}
		case "getGoodsList":
			return page(categories, page, count);
		case "getConsumptionRecords": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			int category = parse(p.get("categoryId"), 0);
			String consumption = p.get("consumptionType");
			for (JSONObject g : goods) {
				if ((category == 0 || g.getInt("classificationId") == category) && (consumption == null
						|| consumption.isEmpty() || consumption.equals(g.getString("type")))) {
					list.add(g);
				}
			}
			return page(list, page, count);
		}
		case "getGoodsPrice": {
			JSONArray ids = new JSONArray(p.get("goodsIds")), list = new JSONArray();
			for (int i = 0; i < ids.length(); i++) {
				JSONObject g = goods(ids.getInt(i));
				if (g == null) {
					return result(GOODS_NOT_EXIST);
				}
				list.put(g);
			}
			return result(SUCCESS).put("list", list);
		}
		case "getBalanceRecords":
			return page(messages, page, count);
		case "sendFeedback": {
			String content = p.get("content");
			if (content == null || content.trim().isEmpty() || content.length() > 500) {
				return result(FEED_BACK_ERROR);
			}
			feedback.add(new String[] {p.get("userId"), content, p.get("contact")});
			return result(SUCCESS);
		}
		case "reportResponseTime":
			return result(SUCCESS);
		}

		User u = tokens.get(p.get("token"));
		if (u == null) {
			return result(INVALIDATE_LOGIN);
		}
		switch (call) {
		case "getUserInfo":
		case "getConfig":
			return userJson(u);
		case "payGoods": {
			JSONArray items = new JSONArray(p.get("goods")), bought = new JSONArray();
			StringBuilder missed = new StringBuilder();
			double total = 0;
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i), g = goods(item.getInt("id"));
				if (g == null) {
					return result(GOODS_NOT_EXIST);
				}
				if (g.getInt("type") == 2 && u.purchases.containsKey(g.getInt("id"))) {
					missed.append(missed.length() > 0 ? "," : "").append(g.getInt("id"));
				}
				double price = g.getDouble("promotionPrice") != -1 ? g.getDouble("promotionPrice") : g.getDouble("price");
				total += price * item.getInt("count");
				bought.put(new JSONObject(g.toString()).put("count", item.getInt("count")));
			}
			if (missed.length() > 0) {
				return result(GOODS_PURCHASED).put("missedGoodsIds", missed.toString());
			}
			total = Math.round(total * 100) / 100.0;
			if (u.balance < total) {
				return result(BALANCE_NOT_ENOUGH);
			}
			for (int i = 0; i < bought.length(); i++) {
				int[] record = u.purchases.computeIfAbsent(bought.getJSONObject(i).getInt("id"), k -> new int[2]);
				record[0] += bought.getJSONObject(i).getInt("count");
			}
			String orderId = order(u, total, bought);
			return debit(u, total).put("orderNo", orderId).put("payStatus", 1).put("goods", bought).put("amount", total)
					.put("extra", p.containsKey("extra") ? p.get("extra") : JSONObject.NULL);
		}
		case "payGoodsWithAmount": {
			double amount = Double.parseDouble(p.get("amount"));
			if (u.balance < amount) {
				return result(BALANCE_NOT_ENOUGH_CUSTOM);
			}
			String orderId = order(u, amount, new JSONArray(p.get("goods")));
			return debit(u, amount).put("orderId", orderId).put("extra", p.containsKey("extra") ? p.get("extra") : JSONObject.NULL);
		}
		case "getOrder": {
			JSONObject o = orders.get(p.get("orderId"));
			if (o == null || o.getInt("userId") != u.id) {
				return result(PAYMENT_ID_NOT_EXIST);
			}
			return result(SUCCESS).put("order", o);
		}
		case "getRechargeRecords": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			int category = parse(p.get("categoryId"), 0);
			for (Map.Entry<Integer, int[]> e : u.purchases.entrySet()) {
				JSONObject g = goods(e.getKey());
				if (category == 0 || g.getInt("classificationId") == category) {
					JSONObject c = categories.get(0);
					for (JSONObject each : categories) {
						c = each.getInt("id") == g.getInt("classificationId") ? each : c;
					}
					list.add(new JSONObject().put("goods", new JSONObject(g.toString()).put("count", e.getValue()[0]))
							.put("category", c));
				}
			}
			return page(list, page, count);
		}
		case "buyGoods":
		case "createGoodsOrder": {
			int goodsId = parse(p.get("goodsId"), 0), num = parse(p.get("num"), 0);
			int[] record = u.purchases.get(goodsId);
			if (record == null) {
				return result(call.equals("buyGoods") ? GOODS_NOT_EXIST : GOODS_NOT_ENOUGH);
			}
			if (call.equals("createGoodsOrder")) {
				if (num <= 0 || record[0] - record[1] < num) {
					return result(GOODS_NOT_ENOUGH);
				}
				record[1] += num;
				return result(SUCCESS);
			}
			return result(SUCCESS).put("record", new JSONObject().put("goodsId", goodsId)
					.put("goodsType", goods(goodsId).getInt("type")).put("buyCount", record[0]).put("useCount", record[1])
					.put("remainCount", record[0] - record[1]).put("isAvailable", record[0] > record[1] ? 1 : 0));
		}
		case "recharge": {
			int amount = parse(p.get("amount"), 0);
			if (amount <= 0) {
				return result(INVALIDATE_AMOUNT);
			}
			for (JSONObject r : recharges.values()) {
				if (r.getString("uRechargeId").equals(p.get("uRechargeId"))) {
					return result(RECHARGE_ID_EXIST);
				}
			}
			String id = p.get("rechargeId") == null || p.get("rechargeId").isEmpty() ? "R" + sequence++ : p.get("rechargeId");
			recharges.put(id, new JSONObject().put("userId", u.id).put("uRechargeId", String.valueOf(p.get("uRechargeId")))
					.put("amount", amount).put("extra", p.containsKey("extra") ? p.get("extra") : JSONObject.NULL).put("status", 0));
			return result(SUCCESS).put("rechargeId", id).put("rechargeUrl", url() + "/rechargePage?rechargeId=" + id);
		}
		case "queryRecharge": {
			JSONObject r = recharges.get(p.get("rechargeId"));
			if (r == null || r.getInt("userId") != u.id) {
				return result(RECHARGE_ID_NOT_EXIST);
			}
			// the stand-in never pays: nothing has arrived yet
			return result(RECHARGE_RESULT_TIMELAG).put("quantity", 0).put("extra", r.get("extra"));
		}
		}
		return result(906);
	}

	private JSONObject userJson(User u) throws JSONException {
		JSONObject j = new JSONObject(u.info.toString());
		return j.put("result", SUCCESS).put("id", u.id).put("userName", u.name).put("balance", u.balance)
				.put("consumeTotal", u.consumeTotal).put("officialBalance", u.balance)
				.put("officialConsumeTotal", u.consumeTotal);
	}

	private JSONObject debit(User u, double amount) throws JSONException {
		u.balance = Math.round((u.balance - amount) * 100) / 100.0;
		u.consumeTotal += amount;
		return userJson(u);
	}

	private String order(User u, double amount, JSONArray items) throws JSONException {
		String orderId = "D" + sequence++;
		orders.put(orderId, new JSONObject().put("orderId", orderId).put("userId", u.id).put("amount", amount)
				.put("status", 1).put("orderDate", (int) (System.currentTimeMillis() / 1000)).put("goods", items));
		return orderId;
	}

	private JSONObject goods(int id) throws JSONException {
		for (JSONObject g : goods) {
			if (g.getInt("id") == id) {
				return g;
			}
		}
		return null;
	}

	private static JSONObject page(List<JSONObject> all, int page, int count) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * count; i >= 0 && i < all.size() && i < page * count; i++) {
			list.put(all.get(i));
		}
		return result(SUCCESS).put("list", list).put("totalPages", count <= 0 ? 0 : (all.size() + count - 1) / count);
	}

	private static JSONObject result(int code) throws JSONException {
		return new JSONObject().put("result", code);
	}

	private static int parse(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}
}
