package com.garvivik.pay;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.android.garvivik.garvivik;
import com.android.garvivik.hl.dj.R;
import com.garvivik.web.WebBaseActivity;
import com.garvivik.sdk.dianjin.DianJin;
import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.DPayTestSupport;
import com.norvania.dpaysdk.activities.DPayUserCenterPages;
import com.sdk.sunyoo.SunyooActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.DPayServer;
import stubs.NativeGame;
import stubs.SunyooServer;

import static com.android.garvivik.Shell.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 本地游戏调用 hjPay 的静态方法 */
@RunWith(RobolectricTestRunner.class)
public class HjPayTest {
	private garvivik game;
	private DPayServer dpay;
	private SunyooServer sunyoo = new SunyooServer();

	@Before
	public void setUp() throws Exception {
		localUrls();
		dpay = DPayTestSupport.start();
		sunyoo.start();
		game = startGame();
		shadowOf(game).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		dpay.stop();
		sunyoo.stop();
	}

	private static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	@Test
	public void loginTellsGameAndLogoutInAccountManagerTellsItToo() throws Exception {
		hjPay.garvivikShowLogin(0, 0, 0);
		assertTrue(waitFor(() -> shadowOf(game).peekNextStartedActivity() != null));
		Intent it = shadowOf(game).getNextStartedActivity();
		assertEquals(1, it.getIntExtra("extra_user_target_index", 0));
		DPayUserCenterPages page = Robolectric.buildActivity(DPayUserCenterPages.class, it).setup().get();
		final Button login = (Button) page.findViewById(id(page, "dpay_btn_login"));
		((EditText) page.findViewById(id(page, "dpay_et_user"))).setText("tester");
		EditText pwd = (EditText) page.findViewById(id(page, "dpay_et_password"));
		pwd.setText("wrong99");
		login.performClick();
		assertTrue(waitFor(() -> login.isEnabled()));
		assertTrue(NativeGame.calls.isEmpty());
		assertFalse(DianJin.ismdLoginSuc);

		pwd.setText("secret1");
		login.performClick();
		assertTrue(waitFor(() -> !NativeGame.calls.isEmpty()));
		assertEquals("notifyLoginResult(0, 10001, 101, 1)", NativeGame.calls.get(0));
		assertTrue(DianJin.ismdLoginSuc);
		assertEquals("10001", ChanelConfig.getOpenID());

		hjPay.garvivikAccountManger(); // 账号管理：点金用户中心，注销
		idle();
		it = shadowOf(game).getNextStartedActivity();
		assertEquals(2, it.getIntExtra("extra_user_target_index", 0));
		DPayUserCenterPages centre = Robolectric.buildActivity(DPayUserCenterPages.class, it).setup().get();
		centre.findViewById(id(centre, "dpay_btn_logout")).performClick();
		assertTrue(waitFor(() -> centre.findViewById(id(centre, "dpay_btn_login")) != null));
		assertEquals(Arrays.asList("notifyLoginResult(0, 10001, 101, 1)", "notifyLogOutGame(10001)"), NativeGame.calls);
		assertFalse(DPayManager.isUserLoggedIn());
		assertEquals("", ChanelConfig.getOpenID());
		assertFalse(DianJin.ismdLoginSuc);
	}

	@Test
	public void payNeedsLoginThenOpensSunyooPayPageAndTellsGame() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ChanelConfig.setOpenID("");
		hjPay.startPay(12, 6, 60);
		idle();
		assertEquals("尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());

		ChanelConfig.setOpenID("10001"); // 登录成功后
		hjPay.startPay(12, 6, 60);
		assertTrue(waitFor(() -> shadowOf(game).peekNextStartedActivity() != null));
		Intent it = shadowOf(game).getNextStartedActivity();
		assertEquals(SunyooActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("10001", it.getStringExtra("uid"));
		assertEquals("12", it.getStringExtra("extension"));
		assertEquals("101", it.getStringExtra("channel"));
		SunyooActivity page = Robolectric.buildActivity(SunyooActivity.class, it).setup().get();
		page.findViewById(id(page, "sunyoo_pay_sdk_backgame_btn")).performClick();
		idle();
		assertEquals(Arrays.asList("notifyPayresult(" + garvivik.CMD_PAY_FAIL + ")"), NativeGame.calls);
	}

	@Test
	public void numberInputOverLimitIsRefusedThenSentToGame() {
		hjPay.garvivikShowInput(7, 1, 100, 5, 1, "12");
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof inputActivity);
		EditText et = find(d.getWindow().getDecorView(), EditText.class);
		assertEquals("12", et.getText().toString());
		et.setText("150");
		find(d.getWindow().getDecorView(), Button.class).performClick();
		idle();
		assertEquals(str(R.string.onlyinput_limited_tip), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		assertTrue(NativeGame.calls.isEmpty());
		int toasts = ShadowToast.shownToastCount();
		et.setText("150.5"); // 数字输入允许小数
		find(d.getWindow().getDecorView(), Button.class).performClick();
		idle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertTrue(d.isShowing());
		et.setText("88");
		find(d.getWindow().getDecorView(), Button.class).performClick();
		idle();
		assertFalse(d.isShowing());
		assertEquals(Arrays.asList("notifyInputResult(7, 88)"), NativeGame.calls);
	}

	@Test
	public void bugReportReachesGame() {
		hjPay.garvivikInputBug();
		idle();
		Intent it = shadowOf(game).getNextStartedActivity();
		input_dbg dbg = Robolectric.buildActivity(input_dbg.class, it).setup().get();
		((EditText) dbg.findViewById(R.id.editText1)).setText("打开背包时闪退");
		dbg.findViewById(R.id.btnDbg1).performClick();
		idle();
		assertTrue(dbg.isFinishing());
		assertEquals(Arrays.asList("notifyBugInfo(打开背包时闪退)"), NativeGame.calls);
	}

	@Test
	public void appointUrlOpensWebPage() {
		hjPay.callAppointUrl("http://127.0.0.1:9/bbs/index.html");
		idle();
		Intent it = shadowOf(game).getNextStartedActivity();
		WebBaseActivity web = Robolectric.buildActivity(WebBaseActivity.class, it).setup().get();
		WebView wv = find(web.getWindow().getDecorView(), WebView.class);
		assertEquals("http://127.0.0.1:9/bbs/index.html", shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void otherGameCalls() {
		hjPay.garvivikSetUnLight();
		idle();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		hjPay.garvivikSetLight();
		idle();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		hjPay.savePushSetData(2, 1);
		assertEquals(2, game.getSharedPreferences("garvivikData", Context.MODE_PRIVATE).getInt("WARMPUSHTIPSTYPE", 0));
		assertEquals(1, game.getSharedPreferences("garvivikData", Context.MODE_PRIVATE).getInt("DAYLOGINPUSHTIPSTYPE", 0));

		assertEquals(0x7, hjPay.garvivikGetSettingSwitch()); // 推送、账号管理、注销
		assertEquals(16777215, hjPay.garvivikGetParamsById(1));
		assertEquals("101", hjPay.getChanelId());
		assertEquals("1", hjPay.getSubChanelId());

		ChanelConfig.setOpenID("42");
		assertEquals("42", hjPay.getOpenId());
		hjPay.hjsanguologoff(42);
		assertEquals("", hjPay.getOpenId());

		// 引擎替身的游戏画面：进入游戏模式 1001 后显示
		ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(View.INVISIBLE, frame.getChildAt(0).getVisibility());
		hjPay.garvivikEntryGameModeNotifyById(1001);
		idle();
		assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());

		assertEquals("", hjPay.garvivikGetInnerClientVer());
		NativeGame.innerClientVer = "2.0.1";
		assertEquals("2.0.1", hjPay.garvivikGetInnerClientVer());
	}
}
