package com.norvania.dpaysdk;

import static com.norvania.dpaysdk.DPayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.norvania.dpaysdk.activities.DPayUserCenterPages;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.entity.DPayGoods;
import com.norvania.dpaysdk.entity.DPayGoodsCategory;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;
import com.norvania.dpaysdk.entity.DPayGoodsOrder;
import com.norvania.dpaysdk.entity.DPayGoodsRecordDetail;
import com.norvania.dpaysdk.entity.DPayGoodsRecordItem;
import com.norvania.dpaysdk.entity.DPayMessage;
import com.norvania.dpaysdk.entity.DPayRechargeOrder;
import com.norvania.dpaysdk.listener.*;
import com.norvania.dpaysdk.request.UserInfoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.DPayServer;

@RunWith(RobolectricTestRunner.class)
public class DPayManagerTest {

	private DPayServer server;
	private Activity activity;
	/** What the last callback delivered. */
	private Object[] got;

	@Before
	public void setUp() throws Exception {
		server = DPayTestSupport.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void deliver(Object... values) {
		got = values;
	}

	private Object[] await() {
		waitFor(() -> got != null);
		Object[] values = got;
		got = null;
		return values;
	}

	@Test
	public void initKeepsTheSettingsAndFetchesTheAppDetail() throws Exception {
		assertEquals(RuntimeEnvironment.getApplication(), DPayManager.getApplicationContext());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, DPayManager.getRequestedOrientation());
		assertTrue(DPayManager.isNavigationBarEnabled());
		assertEquals("1001", DPayConfigStore.getAppId());
		assertEquals("dpaydemokey", DPayConfigStore.getAppKey());
		assertEquals(101, (int) DPayConfigStore.getChannelId());
		assertEquals("幻灵", DPayManager.getAppDetail().getAppName());
		assertEquals("金币", DPayManager.getAppDetail().getCurrencyName());
		assertEquals("个", DPayManager.getAppDetail().getCurrencyUnit());

		// the server refuses an app it does not know, and the user is told why
		DPayConfigStore.setAppKey("otherkey");
		UserInfoLoader.getInstance().start();
		waitFor(() -> ResultCode.APP_NOT_EXIST.message.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void autoLoginWithSavedCredentialsLogsInQuickly() throws Exception {
		DPayTestSupport.saveCredentials("tester", "secret1");
		DPayTestSupport.restart(); // a new process reads back what was saved
		final int[] logins = new int[1];
		DPayManager.setLoginListener(new DPayLoginListener() {
			@Override
			public void onLogin() {
				logins[0]++;
			}
		});
		DPayManager.loginWithAutoLogin(activity);
		waitFor(() -> logins[0] == 1);
		assertTrue(DPayManager.isUserLoggedIn());
		assertEquals("tester", DPayManager.getUserName());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void autoLoginWithAWrongSavedPasswordOpensTheLoginPage() throws Exception {
		DPayTestSupport.saveCredentials("tester", "wrong99");
		DPayTestSupport.restart();
		DPayManager.loginWithAutoLogin(activity);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DPayUserCenterPages.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("extra_user_target_index", -1));
		assertFalse(DPayManager.isUserLoggedIn());

		DPayManager.quickLogin(new DPayQuickLoginListener() {
			@Override
			public void onLogin(DPayResultCode result) {
				deliver(result);
			}
		});
		DPayResultCode code = (DPayResultCode) await()[0];
		assertEquals(DPayResultCode.PASSWORD_ERROR, code);
		assertEquals("密码有误，请重新输入！", code.message);
	}

	@Test
	public void catalogueCallsDeliverTheServersAnswer() {
		DPayManager.fetchGoodsCategories(1, 20, new DPayGetGoodsCategoryListListener() {
			@Override
			public void onGetGoodsCategoryList(DPayResultCode result, int totalPages, ArrayList<DPayGoodsCategory> list) {
				deliver(result, totalPages, list);
			}
		});
		Object[] answer = await();
		assertEquals(Arrays.asList(DPayResultCode.SUCCESS, 1), Arrays.asList(answer[0], answer[1]));
		assertEquals("礼包", ((ArrayList<DPayGoodsCategory>) answer[2]).get(1).name);

		DPayManager.fetchGoodsList("", 1, 2, 20, new DPayGetGoodsListListener() {
			@Override
			public void onGetGoodsList(DPayResultCode result, int totalPages, ArrayList<DPayGoodsDetails> goods) {
				deliver(result, totalPages, goods);
			}
		});
		answer = await();
		assertEquals(2, answer[1]);
		assertEquals(121, ((ArrayList<DPayGoodsDetails>) answer[2]).get(0).id);

		DPayManager.fetchGoodsDetails(new ArrayList<Integer>(Arrays.asList(101)), new DPayGetGoodsDetailListener() {
			@Override
			public void onGetGoodsDetail(DPayResultCode result, ArrayList<DPayGoodsDetails> list) {
				deliver(result, list);
			}
		});
		assertEquals(0.5f, ((ArrayList<DPayGoodsDetails>) await()[1]).get(0).getPrice(), 0.001);

		DPayManager.fetchMessages(1, 10, new DPayGetMessageListener() {
			@Override
			public void onGetMessage(DPayResultCode result, int totalPages, ArrayList<DPayMessage> messages) {
				deliver(result, totalPages, messages);
			}
		});
		assertEquals("欢迎", ((ArrayList<DPayMessage>) await()[2]).get(0).title);

		DPayManager.sendFeedback("充值页打不开", "qq 12345", new DPayFeedbackListener() {
			@Override
			public void onFeedback(DPayResultCode result) {
				deliver(result);
			}
		});
		assertEquals(DPayResultCode.SUCCESS, await()[0]);
		assertEquals(Arrays.asList("0", "充值页打不开", "qq 12345"), Arrays.asList(server.feedback().get(0)));
	}

	private ArrayList<DPayGoods> goods(int... ids) {
		ArrayList<DPayGoods> list = new ArrayList<DPayGoods>();
		for (int id : ids) {
			DPayGoods g = new DPayGoods();
			g.id = id;
			g.count = 1;
			list.add(g);
		}
		return list;
	}

	/** Buys through DPayManager, confirming the dialog it shows; returns what the listener got. */
	private Object[] purchase(ArrayList<DPayGoods> goods, String extra) {
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		DPayManager.purchaseGoods(activity, goods, extra, new DPayPurchaseGoodsListener() {
			@Override
			public void onPurchaseGoods(DPayResultCode result, String orderId, ArrayList<DPayGoods> purchased,
										String extra, float amount) {
				deliver(result, orderId, purchased, extra, amount);
			}

			@Override
			public void onCanceled() {
			}
		});
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return await();
	}

	@Test
	public void accountCallsDeliverTheServersAnswer() {
		assertEquals(DPayResultCode.SUCCESS, DPayTestSupport.login("tester", "secret1"));
		server.credit("tester", 20);
		DPayManager.fetchAccountDetail(new DPayGetAccountDetailListener() {
			@Override
			public void onGetAccountDetail(DPayResultCode result, float balance, float consumeTotal, float rechargeTotal) {
				deliver(result, balance);
			}
		});
		assertEquals(20f, await()[1]);

		ArrayList<DPayGoods> cart = goods(101, 201);
		cart.get(0).count = 2;
		Object[] bought = purchase(cart, "ext-1");
		assertEquals(DPayResultCode.SUCCESS, bought[0]);
		assertEquals(Arrays.asList("ext-1", 7f), Arrays.asList(bought[3], bought[4]));
		assertEquals("新手礼包", ((ArrayList<DPayGoods>) bought[2]).get(1).name);
		assertEquals("确定花费7.00金币购买“体力药水”吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(13.0, DPayManager.getUserBalance(), 0.001);

		DPayManager.fetchOrderStatus((String) bought[1], new DPayGetGoodsOrderStatusListener() {
			@Override
			public void onGetGoodsOrderStatus(DPayResultCode result, DPayGoodsOrder order) {
				deliver(result, order);
			}
		});
		assertEquals(7f, ((DPayGoodsOrder) await()[1]).amount, 0.001);

		DPayManager.fetchPurchasedGoods(null, 0, 1, 20, new DPayGetPurchasedGoodsListListener() {
			@Override
			public void onGetPurchasedGoodsList(DPayResultCode result, int totalPages, ArrayList<DPayGoodsRecordItem> list) {
				deliver(result, totalPages, list);
			}
		});
		assertEquals("道具", ((ArrayList<DPayGoodsRecordItem>) await()[2]).get(0).category.name);

		DPayManager.consumeGoods(101, 1, new DPayConsumeGoodsListener() {
			@Override
			public void onConsumeGoods(DPayResultCode result) {
				deliver(result);
			}
		});
		assertEquals(DPayResultCode.SUCCESS, await()[0]);
		DPayManager.fetchGoodsRecordDetail(DPayManager.getUserId(), 101, new DPayGetGoodsRecordDetailListener() {
			@Override
			public void onGetGoodsRecordDetail(DPayResultCode result, DPayGoodsRecordDetail detail) {
				deliver(result, detail);
			}
		});
		DPayGoodsRecordDetail detail = (DPayGoodsRecordDetail) await()[1];
		assertEquals(Arrays.asList(2, 1), Arrays.asList(detail.buyCount, detail.remainCount));
		DPayManager.consumeGoods(101, 2, new DPayConsumeGoodsListener() {
			@Override
			public void onConsumeGoods(DPayResultCode result) {
				deliver(result);
			}
		});
		assertEquals(DPayResultCode.GOODS_NOT_ENOUGH, await()[0]);

		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		DPayManager.purchaseCustomGoods(activity, goods(202), 3f, "ext-2", new DPayPurchaseCustomGoodsListener() {
			@Override
			public void onPurchaseCustomGoods(DPayResultCode result, String orderId, String extra) {
				deliver(result, extra);
			}

			@Override
			public void onCanceled() {
			}
		});
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Arrays.asList(DPayResultCode.SUCCESS, "ext-2"), Arrays.asList(await()));
		assertEquals(10.0, server.balance("tester"), 0.001);

		DPayRechargeOrder order = new DPayRechargeOrder();
		order.uRechargeId = DPayConfigStore.getInstance().generateRechargeNumber();
		order.amount = 10;
		order.extra = "ext-3";
		String rechargeId = PayApiFacade.recharge(order).getRechargeId();
		DPayManager.fetchRechargeStatus(rechargeId, order.uRechargeId, new DPayGetRechargeStatusListener() {
			@Override
			public void onGetRechargeStatus(DPayResultCode result, int quantity, String extra) {
				deliver(result, quantity, extra);
			}
		});
		assertEquals(Arrays.asList(DPayResultCode.RECHARGE_RESULT_TIMELAG, 0, "ext-3"), Arrays.asList(await()));

		final int[] switched = new int[1];
		DPayManager.setSwitchAccountListener(new DPaySwitchAccountListener() {
			@Override
			public void onSwitchAccount() {
				switched[0]++;
			}
		});
		DPayManager.switchAccount(new DPaySwitchAccountListener() {
			@Override
			public void onSwitchAccount() {
				deliver();
			}
		});
		await();
		assertEquals(1, switched[0]);
		assertFalse(DPayManager.isUserLoggedIn());
	}

	@Test
	public void theServersRulesReachTheCaller() {
		DPayManager.fetchAccountDetail(new DPayGetAccountDetailListener() {
			@Override
			public void onGetAccountDetail(DPayResultCode result, float balance, float consumeTotal, float rechargeTotal) {
				deliver(result);
			}
		});
		assertEquals(DPayResultCode.INVALIDATE_LOGIN, await()[0]);

		DPayTestSupport.login("tester", "secret1");
		assertEquals(DPayResultCode.BALANCE_NOT_ENOUGH, purchase(goods(202), null)[0]);
		server.credit("tester", 10);
		assertEquals(DPayResultCode.SUCCESS, purchase(goods(201), null)[0]);
		assertEquals(DPayResultCode.GOODS_PURCHASED, purchase(goods(201), null)[0]);
		assertEquals(4.0, server.balance("tester"), 0.001);
	}
}
