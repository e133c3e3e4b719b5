package com.sdk.sunyoo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sunyoo.payment.alipay.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.ShadowPostingWebView;
import stubs.SunyooServer;

/** Sunyoo 支付：游戏调用 SunyooMatrix → 支付开关 → 支付页面 / 快捷支付网页 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostingWebView.class)
public class SunyooPayTest {

	SunyooServer server = new SunyooServer();
	Activity game;
	final List<String> results = new ArrayList<String>();
	String uid = "u1";

	@Before
	public void setUp() throws Exception {
		server.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460000000000001");
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 游戏填好订单，像游戏那样发起支付，返回被启动的界面 */
	Intent pay() {
		startPay();
		waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		return shadowOf(game).getNextStartedActivity();
	}

	void startPay() {
		PayInfo info = new PayInfo();
		info.setUId(uid);
		info.setGameId("g1");
		info.setNickName("玩家一");
		info.setChannelId("101");
		info.setProductId("p1");
		info.setProductName("元宝");
		info.setAppExt1("ext-7");
		info.setExchangeRate("10");
		info.setMoneyAmount("50");
		SunyooMatrix.getMatrix().init(game);
		SunyooMatrix.getMatrix().invokeActivity(info, new SIDispatcherCallback() {
			public void onFinished(String result) {
				results.add(result);
			}
		});
	}

	SunyooActivity payPage() {
		return Robolectric.buildActivity(SunyooActivity.class, pay()).setup().get();
	}

	@Test
	public void switchOnOpensPayPageWithTheOrder() {
		Intent intent = pay();
		assertEquals(SunyooActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("ext-7", intent.getStringExtra("extension"));
		SunyooActivity page = Robolectric.buildActivity(SunyooActivity.class, intent).setup().get();
		assertEquals("用户：玩家一", text(page, "sunyoo_layout_user_name"));
		assertEquals("金额：50元 = 500游戏币", text(page, "sunyoo_layout_pay_amount"));
		assertEquals("(充值比例 1:10)", text(page, "sunyoo_layout_goods_info"));
		for (int id = 100; id < 105; id++) {
			assertTrue("pay type " + id + " has no width", page.findViewById(id).getWidth() > 0);
		}
	}

	@Test
	public void switchOffHandsTheNewOrderToDPayRecharge() {
		server.paySwitch = "false";
		Intent intent = pay();
		assertEquals("com.norvania.dpaysdk.activities.DPayRechargeCenterPages",
				intent.getComponent().getClassName());
		String orderId = null;
		List<Object> values = new ArrayList<Object>();
		for (String key : intent.getExtras().keySet()) {
			Object v = intent.getExtras().get(key);
			values.add(v);
			if (server.order(String.valueOf(v)) != null) {
				orderId = String.valueOf(v);
			}
		}
		assertNotNull("no order id in " + values, orderId);
		assertTrue(values.toString(), values.contains("ext-7"));
		assertEquals("p1", server.order(orderId).get("goodsId"));
		assertEquals("ext-7", server.order(orderId).get("extension"));
	}

	@Test
	public void paySwitchFailureClosesTheDialogAndTellsTheGame() {
		Constant.dj_Payswitch_Url += "/gone"; // 服务器应答 404
		startPay();
		waitUntil(() -> !results.isEmpty());
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(""), results);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void backToGameTellsTheGameAndCloses() {
		SunyooActivity page = payPage();
		button(page, "sunyoo_pay_sdk_backgame_btn").performClick();
		assertEquals(List.of(""), results);
		assertTrue(page.isFinishing());
	}

	@Test
	public void alipayGetsTheChosenAmountAndPaysNothing() {
		SunyooActivity page = payPage();
		page.radioButton4.performClick();
		assertEquals("金额：100元 = 1000游戏币", text(page, "sunyoo_layout_pay_amount"));
		button(page, "sunyoo_pay_ok_btn").performClick();
		assertEquals("支付宝未接入，未付款：100元", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phoneCardNeedsNumberThenStaysUnpaid() {
		SunyooActivity page = payPage();
		page.findViewById(101).performClick(); // 移动充值卡
		Button ok = button(page, "sunyoo_pay_ok_btn");
		ok.performClick();
		assertEquals("卡号不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(server.order("NB1"));

		findAll(page.getWindow().getDecorView(), Spinner.class).get(0).setSelection(4); // 100元
		ShadowLooper.idleMainLooper();
		assertEquals("金额：100元 = 1000游戏币", text(page, "sunyoo_layout_pay_amount"));
		editWithHint(page, "请输入充值卡卡号").setText("1234567890");
		editWithHint(page, "请输入充值卡密码").setText("9876");
		ok.performClick();
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.matches("订单NB\\d+：未支付"));
		String order = toast.substring(2, toast.indexOf('：'));
		assertEquals("ext-7", server.order(order).get("extension"));
		assertEquals("1234567890", server.order(order).get("cardNo"));
		assertEquals("052", server.order(order).get("payWay"));
		assertEquals("100", server.order(order).get("cardAmt"));
	}

	@Test
	public void phoneCardPayFailureClosesTheDialogAndSaysSo() {
		SunyooActivity page = payPage();
		page.findViewById(101).performClick(); // 移动充值卡
		editWithHint(page, "请输入充值卡卡号").setText("1234567890");
		editWithHint(page, "请输入充值卡密码").setText("9876");
		server.nonBankPayAnswer = "<html>busy</html>"; // 应答不是 JSON
		button(page, "sunyoo_pay_ok_btn").performClick();
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("网络忙碌，请稍后重试!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Constant.nonBank_Pay_Url += "/gone"; // 服务器应答 404
		button(page, "sunyoo_pay_ok_btn").performClick();
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("网络忙碌，请稍后重试!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void quickPayListsBoundCardsAndOpensTheBankPage() {
		server.bindCard("u1", "b-1", "4321", "招商银行");
		SunyooActivity page = payPage();
		page.findViewById(104).performClick(); // 快捷支付
		waitUntil(() -> findAll(page.getWindow().getDecorView(), Spinner.class).size() == 1);
		Spinner cards = findAll(page.getWindow().getDecorView(), Spinner.class).get(0);
		assertEquals(2, cards.getCount());
		assertEquals("招商银行(尾号4321)", cards.getItemAtPosition(0));
		assertEquals("添加银行卡", cards.getItemAtPosition(1));

		button(page, "sunyoo_pay_ok_btn").performClick();
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(Constant.quick_Pay_Url, web.getStringExtra("url"));
		assertEquals("b-1", web.getStringExtra("bindid"));
		assertEquals("50", web.getStringExtra("amount"));
	}

	@Test
	public void quickPayWithBoundCardErrorOpensTheBankPageToAddACard() {
		uid = ""; // 服务器答 error_code
		SunyooActivity page = payPage();
		page.findViewById(104).performClick(); // 快捷支付
		Button ok = button(page, "sunyoo_pay_ok_btn");
		waitUntil(() -> "刷新快捷支付信息".equals(ok.getText().toString()));
		ok.performClick();
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("", web.getStringExtra("bindid"));
	}

	@Test
	public void webProgressWithoutADialogShowsThePage() {
		android.webkit.WebView view = new android.webkit.WebView(game);
		SdkWebChromeClient client = new SdkWebChromeClient();
		client.onProgressChanged(view, 0);
		client.onProgressChanged(view, 100);
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void webPageGoesBackThenBackToGameClosesThePayPage() {
		SunyooActivity page = payPage();
		page.findViewById(104).performClick();
		waitUntil(() -> findAll(page.getWindow().getDecorView(), Spinner.class).size() == 1);
		button(page, "sunyoo_pay_ok_btn").performClick();
		WebActivity web = Robolectric.buildActivity(WebActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(
				MResource.getIdByName(web, "id", "webview"));
		String shown = shadowOf(view).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("<p>bindid=</p>") && shown.contains("amount=50")
				&& shown.contains("extension=ext-7") && shown.contains("other=860000000000001"));

		shadowOf(view).setCanGoBack(true);
		button(web, "sunyoo_pay_sdk_back_btn").performClick();
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(web.isFinishing());

		button(web, "sunyoo_pay_sdk_backgame_btn").performClick();
		assertTrue(web.isFinishing());
		assertTrue(page.isFinishing());
	}

	static String text(Activity a, String id) {
		return ((TextView) a.findViewById(MResource.getIdByName(a, "id", id))).getText().toString();
	}

	static Button button(Activity a, String id) {
		return (Button) a.findViewById(MResource.getIdByName(a, "id", id));
	}

	static EditText editWithHint(Activity a, String hint) {
		for (EditText e : findAll(a.getWindow().getDecorView(), EditText.class)) {
			if (hint.equals(String.valueOf(e.getHint()))) {
				return e;
			}
		}
		throw new AssertionError("no field " + hint);
	}

	static <T extends View> List<T> findAll(View v, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				found.addAll(findAll(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return found;
	}

	/** 等后台线程的网络请求：让主线程的消息跑起来，直到条件成立 */
	static void waitUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
