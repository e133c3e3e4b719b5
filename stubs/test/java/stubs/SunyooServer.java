/*
 * 替身：Sunyoo 支付服务器（支付开关、下单、充值卡支付、订单查询、已绑定银行卡、快捷支付页面）。
 * 在 127.0.0.1 的随机端口上运行（com.sun.net.httpserver），数据只在内存里；start() 把
 * com.sunyoo.payment.alipay.Constant 的地址指向它。它是计费服务器：什么都不会付款，订单一律未支付。
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sunyoo.payment.alipay.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SunyooServer {

	/** 支付开关的应答（"true" 走自有支付页面，其他走 DPay），由测试设定 */
	public volatile String paySwitch = "true";
	/** 充值卡支付的应答；为 null 时照常应答 JSON，由测试设定 */
	public volatile String nonBankPayAnswer = null;

	private HttpServer server;
	private final AtomicInteger nextOrder = new AtomicInteger(1);
	/** 订单号 → 下单时收到的参数（含 status） */
	private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	/** uid → 已绑定的银行卡 */
	private final Map<String, List<String[]>> cards = new ConcurrentHashMap<String, List<String[]>>();

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Constant.dj_Payswitch_Url = base + "/payswitch";
		Constant.dj_Pay_Url = base + "/pay";
		Constant.nonBank_Pay_Url = base + "/nonbankpay";
		Constant.query_order_url = base + "/queryorder";
		Constant.bang_Card_Url = base + "/bindcard";
		Constant.quick_Pay_Url = base + "/quickpay";
	}

	public void stop() {
		server.stop(0);
	}

	/** 给用户绑定一张银行卡 */
	public void bindCard(String uid, String bindid, String cardLast, String cardName) {
		cards.computeIfAbsent(uid, k -> new ArrayList<String[]>())
				.add(new String[] { bindid, cardLast, cardName });
	}

	/** 订单的参数与状态；没有此订单时为 null */
	public Map<String, String> order(String orderId) {
		return orders.get(orderId);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
		p.putAll(parse(new String(readAll(ex.getRequestBody()), "UTF-8")));
		String path = ex.getRequestURI().getPath();
		String type = "text/plain; charset=utf-8";
		String body;
		if (path.equals("/payswitch")) {
			body = paySwitch;
		} else if (path.equals("/pay")) {
			body = newOrder(p, "SY");
		} else if (path.equals("/nonbankpay")) {
			JSONObject o = new JSONObject();
			put(o, "result", !empty(p.get("cardNo")) && !empty(p.get("cardPwd")));
			put(o, "info", o.optBoolean("result") ? "充值卡已提交" : "卡号或密码为空");
			put(o, "tradeNum", o.optBoolean("result") ? newOrder(p, "NB") : "");
			body = nonBankPayAnswer != null ? nonBankPayAnswer : o.toString();
		} else if (path.equals("/queryorder")) {
			Map<String, String> o = orders.get(String.valueOf(p.get("tradeNum")));
			body = o == null ? "" : "订单" + p.get("tradeNum") + "：" + o.get("status");
		} else if (path.equals("/bindcard")) {
			body = bindCards(p.get("uid"));
		} else if (path.equals("/quickpay")) {
			type = "text/html; charset=utf-8";
			StringBuilder sb = new StringBuilder("<html><body><h3>快捷支付（未付款）</h3>");
			for (Map.Entry<String, String> e : p.entrySet()) {
				sb.append("<p>").append(e.getKey()).append('=').append(e.getValue()).append("</p>");
			}
			body = sb.append("</body></html>").toString();
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] out = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(out);
		}
		ex.close();
	}

	private String newOrder(Map<String, String> p, String prefix) {
		String id = prefix + nextOrder.getAndIncrement();
		Map<String, String> o = new HashMap<String, String>(p);
		o.put("status", "未支付");
		orders.put(id, o);
		return id;
	}

	private String bindCards(String uid) {
		JSONObject o = new JSONObject();
		if (empty(uid)) {
			put(o, "error_code", "1001");
			put(o, "error_msg", "缺少uid");
			return o.toString();
		}
		JSONArray list = new JSONArray();
		List<String[]> bound = cards.get(uid);
		if (bound != null) {
			for (String[] c : bound) {
				JSONObject card = new JSONObject();
				put(card, "bindid", c[0]);
				put(card, "card_last", c[1]);
				put(card, "card_name", c[2]);
				list.put(card);
			}
		}
		put(o, "cardlist", list);
		return o.toString();
	}

	private static void put(JSONObject o, String k, Object v) {
		try {
			o.put(k, v);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (form == null || form.length() == 0) {
			return m;
		}
		for (String kv : form.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return m;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
