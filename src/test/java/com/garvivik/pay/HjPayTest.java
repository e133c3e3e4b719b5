package com.garvivik.pay;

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
import com.norvania.dpaysdk.activities.DPayUserCenterPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.NativeGame;

import static com.android.garvivik.Shell.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 本地游戏调用 hjPay 的静态方法 */
@RunWith(RobolectricTestRunner.class)
public class HjPayTest {
	private garvivik game;

	@Before
	public void setUp() {
		game = startGame();
		shadowOf(game).clearNextStartedActivities();
	}

	@Test
	public void accountManagerOpensUserCentre() {
		hjPay.garvivikAccountManger();
		idle();
		Intent it = shadowOf(game).getNextStartedActivity();
		assertEquals(DPayUserCenterPages.class.getName(), it.getComponent().getClassName());
		assertEquals(2, it.getIntExtra("extra_user_target_index", 0));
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
