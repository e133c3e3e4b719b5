package com.norvania.dpaysdk.activities;

import static com.norvania.dpaysdk.DPayTestSupport.login;
import static com.norvania.dpaysdk.DPayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.DPayPurchaseCache;
import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.DPayTestSupport;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.entity.DPayGoods;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;
import com.norvania.dpaysdk.entity.DPayRechargeOrder;
import com.norvania.dpaysdk.listener.DPayLoginListener;
import com.norvania.dpaysdk.listener.DPayQuickLoginListener;
import com.norvania.dpaysdk.listener.DPayRechargeListener;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.resource.ResourceLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import stubs.DPayServer;

/** The DPay screens, each started as a caller starts it, against the DPay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DPayPagesTest {

	private DPayServer server;

	@Before
	public void setUp() throws Exception {
		server = DPayTestSupport.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginViewLogsInSavesThePasswordAndGoesOnToTheAskedPage() throws Exception {
		// 另一款点金游戏已建好外部存储上的共享目录
		new File(DPayConfigStore.baseDir).mkdirs();
		DPayTestSupport.restart();
		final int[] logins = {0};
		DPayManager.setLoginListener(new DPayLoginListener() {
			@Override
			public void onLogin() {
				logins[0]++;
			}
		});
		final DPayUserCenterPages a = userCenter(2);
		assertEquals("登录", title(a));
		type(a, "dpay_et_user", "tester");
		type(a, "dpay_et_password", "wrong");
		click(a, "dpay_btn_login");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(ResultCode.PASSWORD_ERROR.message, ShadowToast.getTextOfLatestToast());
		assertFalse(DPayManager.isUserLoggedIn());

		type(a, "dpay_et_password", "secret1");
		click(a, "dpay_btn_login");
		waitFor(() -> "用户中心".equals(title(a)));
		assertEquals(1, logins[0]);
		assertEquals("tester", text(a, "dpay_tv_username"));
		Properties shared = new Properties();
		shared.load(new FileInputStream(DPayConfigStore.dj91GamePropsPath));
		assertEquals("tester", shared.getProperty("user_name"));
		assertNull(shared.getProperty("password"));
		// 重新启动后，快速登录读回保存的用户名和密码
		DPayTestSupport.restart();
		final DPayResultCode[] quick = new DPayResultCode[1];
		DPayManager.quickLogin(new DPayQuickLoginListener() {
			@Override
			public void onLogin(DPayResultCode result) {
				quick[0] = result;
			}
		});
		waitFor(() -> quick[0] != null);
		assertEquals(DPayResultCode.SUCCESS, quick[0]);
	}

	@Test
	public void userCenterShowsBalancePurchasedGoodsAndMailBinding() throws Exception {
		server.credit("tester", 10);
		login("tester", "secret1");
		assertEquals(ResultCode.SUCCESS, PayApiFacade.payGoods(goods(201), null).getResultCode());
		final DPayUserCenterPages a = userCenter(2);
		assertEquals("tester", text(a, "dpay_tv_username"));
		waitFor(() -> text(a, "dpay_tv_balance").equals("余额：4.00金币"));
		final ListView purchased = (ListView) view(a, "dpay_listview");
		waitFor(() -> purchased.getCount() == 1);
		assertEquals("新手礼包  数量：1", purchased.getItemAtPosition(0));

		click(a, "dpay_btn_user_bind_mail");
		assertEquals("绑定邮箱", title(a));
		assertEquals("tester@example.com", text(a, "dpay_tv_mail"));
		assertEquals("邮箱已绑定，尚未验证", text(a, "dpay_bind_mail_tv"));
	}

	@Test
	public void mallListsCategoriesPagesGoodsAndShowsTheirDetail() throws Exception {
		final DPayShoppingMallPages a = mall();
		assertEquals("道具", category(a, 0).getText());
		assertEquals("礼包", category(a, 1).getText());
		((View) category(a, 0).getParent()).performClick();
		final GridView grid = ((com.norvania.dpaysdk.ui.pulltorefresh.PullToRefreshGridView) view(a, "dpay_gridview")).getRefreshableView();
		waitFor(() -> grid.getCount() == 20);
		pullUp(grid);
		waitFor(() -> grid.getCount() == 22);
		pullUp(grid);
		waitFor(() -> "没有更多商品了".equals(ShadowToast.getTextOfLatestToast()));

		grid.performItemClick(null, 0, 0);
		waitFor(() -> text(a, "dpay_goods_description").startsWith("商品描述：体力药水"));
		assertEquals("体力药水", text(a, "dpay_subtitle"));
		assertEquals("原价：1.00金币", text(a, "dpay_cost_price"));
		assertEquals("现价：0.50金币", text(a, "dpay_discount_price"));
		assertEquals("1", text(a, "dpay_goods_number"));
		click(a, "dpay_enlarge");
		assertEquals("2", text(a, "dpay_goods_number"));
		click(a, "dpay_add_to_cart");
		assertEquals(2, DPayPurchaseCache.getInstance().getPurchases(0).get(0).count);
		assertEquals("1", ((TextView) a.findViewById(id("dpay_list_num"))).getText().toString());

		// 列表页以另一分类重新显示：从第1页重新列出
		Bundle gifts = new Bundle();
		gifts.putString("extra_consumption_type", "");
		gifts.putInt("extra_category_id", 2);
		assertTrue(a.pageManager.showExistingPage("GoodsListPage", gifts));
		waitFor(() -> grid.getCount() == 2);
		assertEquals("新手礼包", ((DPayGoodsDetails) grid.getItemAtPosition(0)).name);
	}

	@Test
	public void cartChangesCountsAndPaysOnceTheBalanceSuffices() throws Exception {
		login("tester", "secret1");
		DPayPurchaseCache.getInstance().addPurchases(DPayManager.getUserId(), details(102, 103));
		final DPayShoppingMallPages a = mall();
		a.findViewById(id("dpay_btn_submit")).performClick();
		assertEquals("购物车", title(a));
		ListView list = (ListView) view(a, "dpay_listview");
		shadowOf(list).populateItems();
		assertEquals("合计：5.00金币", text(a, "dpay_total_payment"));
		list.getChildAt(0).findViewById(id("dpay_enlarge")).performClick();
		assertEquals("合计：7.00金币", text(a, "dpay_total_payment"));
		list.getChildAt(0).findViewById(id("dpay_narrow")).performClick();
		list.getChildAt(1).findViewById(id("dpay_btn_trash")).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> true);
		assertEquals("合计：2.00金币", text(a, "dpay_total_payment"));
		assertEquals(1, list.getCount());

		click(a, "dpay_btn_payment_now");
		Intent recharge = shadowOf(a).getNextStartedActivity();
		assertEquals(DPayRechargeCenterPages.class.getName(), recharge.getComponent().getClassName());
		assertEquals(2, recharge.getIntExtra("extra_recharge_amount", 0));

		server.credit("tester", 10);
		DPayManager.fetchAccountDetail(null);
		waitFor(() -> DPayManager.getUserBalance() == 10);
		click(a, "dpay_btn_payment_now");
		waitFor(() -> "购买成功".equals(title(a)));
		assertEquals("余额：8.00金币", text(a, "dpay_tv_balance"));
		assertEquals("魔法药水", ((TextView) ((ViewGroup) view(a, "dpay_ll_purchase")).getChildAt(0)
				.findViewById(id("dpay_goods_name"))).getText().toString());
		assertEquals(8.0, server.balance("tester"), 0.001);
	}

	@Test
	public void cartAsksForLoginFirstAndRemovesGoodsAlreadyBought() throws Exception {
		DPayPurchaseCache.getInstance().addPurchases(0, details(202));
		DPayShoppingMallPages a = mall();
		a.findViewById(id("dpay_btn_submit")).performClick();
		click(a, "dpay_btn_payment_now");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DPayUserCenterPages.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("extra_user_target_index", 0));

		server.credit("tester", 20);
		login("tester", "secret1");
		PayApiFacade.payGoods(goods(201), null);
		DPayPurchaseCache.getInstance().addPurchases(DPayManager.getUserId(), details(201, 202));
		final DPayShoppingMallPages b = mall();
		b.findViewById(id("dpay_btn_submit")).performClick();
		click(b, "dpay_btn_payment_now");
		waitFor(() -> Integer.valueOf(1).equals(shadowOf(b).getLastShownDialogId()));
		assertEquals(14.0, server.balance("tester"), 0.001);
		// Robolectric's showDialog(id, args) calls onCreateDialog(id) without the args: build it as the framework does
		Bundle args = new Bundle();
		args.putString("missed_goods_ids", "201");
		AlertDialog tip = (AlertDialog) b.pageManager.getCurrentPage().createDialog(1, args);
		tip.show();
		assertEquals("购物车中有已购买过的商品，是否将其移除？", shadowOf(tip).getMessage().toString());
		tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> true);
		ListView list = (ListView) view(b, "dpay_listview");
		assertEquals(1, list.getCount());
		assertEquals(202, DPayPurchaseCache.getInstance().getPurchases(DPayManager.getUserId()).get(0).id);
	}

	@Test
	public void buyNowPaysFromTheConfirmPageAndReturnsToTheMall() throws Exception {
		server.credit("tester", 10);
		login("tester", "secret1");
		final DPayShoppingMallPages a = mall();
		((View) category(a, 1).getParent()).performClick();
		final GridView grid = ((com.norvania.dpaysdk.ui.pulltorefresh.PullToRefreshGridView) view(a, "dpay_gridview")).getRefreshableView();
		waitFor(() -> grid.getCount() == 2);
		grid.performItemClick(null, 0, 0);
		click(a, "dpay_buy_now");
		assertEquals("确认购买", title(a));
		assertEquals("新手礼包", text(a, "dpay_goods_name"));
		assertEquals("合计：6.00金币", text(a, "dpay_total_payment"));
		click(a, "dpay_btn_payment_now");
		waitFor(() -> "购买成功".equals(title(a)));
		assertEquals("余额：4.00金币", text(a, "dpay_tv_balance"));
		assertEquals(4.0, server.balance("tester"), 0.001);

		click(a, "dpay_btn_back_shopping_mall");
		assertEquals("商城", title(a));
		assertEquals("礼包", category(a, 1).getText());
	}

	@Test
	public void rechargeCentreSubmitsAnOrderShowsTheServerPageAndReportsItUnpaid() throws Exception {
		login("tester", "secret1");
		final ArrayList<DPayRechargeOrder> submitted = new ArrayList<DPayRechargeOrder>(), finished = new ArrayList<DPayRechargeOrder>();
		DPayManager.setRechargeListener(new DPayRechargeListener() {
			@Override
			public void onRechargeSubmitted(DPayRechargeOrder order) {
				submitted.add(order);
			}

			@Override
			public void onRechargeFinished(DPayRechargeOrder order) {
				finished.add(order);
			}
		});
		final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Thread worker = new Thread(() -> DPayManager.startRechargeActivity(game, "SY-1", "ext-1"));
		worker.start();
		worker.join();
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		final DPayRechargeCenterPages a = Robolectric.buildActivity(DPayRechargeCenterPages.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		assertEquals("充值中心", title(a));
		assertEquals("30", text(a, "dpay_thirty"));
		click(a, "dpay_thirty");
		click(a, "dpay_confirm_charge");
		waitFor(() -> submitted.size() == 1);
		DPayRechargeOrder order = submitted.get(0);
		assertEquals(30, order.amount);
		assertEquals("SY-1", order.rechargeId);
		assertEquals("ext-1", order.extra);
		assertFalse(order.uRechargeId.isEmpty());
		Parcel parcel = Parcel.obtain();
		order.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		assertEquals(30, DPayRechargeOrder.CREATOR.createFromParcel(parcel).amount);
		WebView web = (WebView) view(a, "dpay_webview");
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(server.url() + "/rechargePage?rechargeId=SY-1", shadowOf(web).getLastLoadedUrl());

		a.onBackPressed();
		waitFor(() -> finished.size() == 1);
		assertEquals(0, finished.get(0).status);
		assertEquals(0, server.rechargeStatus("SY-1"));
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
		final DPayOtherPages a = Robolectric.buildActivity(DPayOtherPages.class).setup().get();
		assertEquals("意见反馈", title(a));
		click(a, "dpay_btn_submit");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(ResultCode.FEED_BACK_DATA_SCHEME_ERROR.message, ShadowToast.getTextOfLatestToast());
		type(a, "dpay_feedback_content", "商城很好用");
		type(a, "dpay_feedback_contact", "qq 12345");
		click(a, "dpay_btn_submit");
		waitFor(() -> "反馈已提交，感谢您的意见！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("0", "商城很好用", "qq 12345"), Arrays.asList(server.feedback().get(0)));
	}

	@Test
	public void navigationMenuOpensPagesBackPopsAndCloseEndsAll() throws Exception {
		final DPayShoppingMallPages a = mall();
		View menu = openMenu(a);
		menu.findViewById(id("dpay_btn_user_center_page")).performClick();
		Intent user = shadowOf(a).getNextStartedActivity();
		assertEquals(DPayUserCenterPages.class.getName(), user.getComponent().getClassName());
		assertEquals(2, user.getIntExtra("extra_user_target_index", 0));
		openMenu(a).findViewById(id("dpay_btn_feedback_page")).performClick();
		assertEquals(DPayOtherPages.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		openMenu(a).findViewById(id("dpay_btn_about_us")).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("幻灵", ((TextView) about.findViewById(id("dpay_app_name"))).getText().toString());

		((View) category(a, 0).getParent()).performClick();
		assertNotNull(view(a, "dpay_gridview"));
		a.onBackPressed();
		assertEquals("商城", title(a));
		assertEquals("道具", category(a, 0).getText());

		DPayOtherPages other = Robolectric.buildActivity(DPayOtherPages.class).setup().get();
		other.findViewById(id("dpay_closed")).performClick();
		assertTrue(other.isFinishing());
		assertTrue(a.isFinishing());

		// 后打开的SDK页面关闭，回到仍打开的前一个：全局上下文是它
		ActivityController<DPayOtherPages> first = Robolectric.buildActivity(DPayOtherPages.class).setup().pause();
		Robolectric.buildActivity(DPayOtherPages.class).setup().get().finish();
		first.resume();
		assertEquals(first.get(), DPayManager.contextHolder);
	}

	// --- helpers ---

	private static DPayUserCenterPages userCenter(int target) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DPayUserCenterPages.class);
		return Robolectric.buildActivity(DPayUserCenterPages.class, intent.putExtra("extra_user_target_index", target))
				.setup().get();
	}

	private static DPayShoppingMallPages mall() {
		final DPayShoppingMallPages a = Robolectric.buildActivity(DPayShoppingMallPages.class).setup().get();
		waitFor(() -> ((ViewGroup) view(a, "dpay_ll_goods_category")).getChildCount() == 2);
		return a;
	}

	private static TextView category(PageActivity a, int index) {
		View item = ((ViewGroup) view(a, "dpay_ll_goods_category")).getChildAt(index);
		return (TextView) item.findViewById(id("dpay_goods_name"));
	}

	private static View openMenu(PageActivity a) {
		a.findViewById(id("dpay_navigation")).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Scrolls the grid to its end and pulls up from the bottom. */
	private static void pullUp(GridView grid) {
		grid.setSelection(grid.getCount() - 1);
		waitFor(() -> true);
		View container = (View) grid.getParent();
		int h = container.getHeight();
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] ys = {h * 0.9f, h * 0.6f, h * 0.1f, h * 0.1f};
		for (int i = 0; i < actions.length; i++) {
			container.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 10, ys[i], 0));
		}
	}

	private static ArrayList<DPayGoods> goods(int id) {
		ArrayList<DPayGoods> list = new ArrayList<DPayGoods>();
		DPayGoods g = new DPayGoods();
		g.id = id;
		g.count = 1;
		list.add(g);
		return list;
	}

	private static ArrayList<DPayGoodsDetails> details(Integer... ids) {
		ArrayList<DPayGoodsDetails> list = PayApiFacade.getGoodsPrice(new ArrayList<Integer>(Arrays.asList(ids))).getGoodsList();
		for (DPayGoodsDetails g : list) {
			g.count = 1;
		}
		return list;
	}

	private static int id(String name) {
		return ResourceLookup.getViewId(name);
	}

	/** The view of the page now shown (earlier pages stay in the content, hidden). */
	private static View view(PageActivity a, String name) {
		ViewGroup content = a.getContentLayout();
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			View found = content.getChildAt(i).findViewById(id(name));
			if (content.getChildAt(i).getVisibility() == View.VISIBLE && found != null) {
				return found;
			}
		}
		throw new AssertionError("no " + name + " on the page shown");
	}

	private static String text(PageActivity a, String name) {
		return ((TextView) view(a, name)).getText().toString();
	}

	private static void type(PageActivity a, String name, String value) {
		((EditText) view(a, name)).setText(value);
	}

	private static void click(PageActivity a, String name) {
		assertTrue(view(a, name).performClick());
		DPayTestSupport.waitFor(() -> true);
	}

	/** The title of the page shown (Robolectric's ViewAnimator shadow keeps its own index, so the switcher is not read). */
	private static String title(PageActivity a) {
		return a.pageManager.getCurrentPage().getTitle();
	}
}
