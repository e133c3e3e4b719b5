package com.android.garvivik;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.android.garvivik.hl.dj.R;
import com.garvivik.pay.ChanelConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.NativeGame;
import stubs.UpdateServer;

import static com.android.garvivik.Shell.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HjsgwelcomTest {
	private UpdateServer server;

	@Before
	public void setUp() throws Exception {
		localUrls();
		server = new UpdateServer();
		ChanelConfig.VER_UPDATA_URL_B = server.checkUrl();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private hjsgwelcom launch() {
		return Robolectric.buildActivity(hjsgwelcom.class).setup().get();
	}

	private static AlertDialog waitDialog() throws InterruptedException {
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void welcomeShowsTipAfterTwoSecondsAndOfflineToast() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		hjsgwelcom w = launch();
		TextView tip = (TextView) w.findViewById(R.id.loading);
		assertEquals(str(R.string.updatadelay_tip), tip.getText().toString());
		assertEquals(View.INVISIBLE, tip.getVisibility());
		assertTrue(ShadowToast.showedToast(str(R.string.network_notonline)));
		assertNotNull(com.norvania.dpaysdk.DPayManager.getLoginListener());
		idleFor(2000);
		assertEquals(View.VISIBLE, tip.getVisibility());
	}

	@Test
	public void updateCheckTriesUrlsInOrderSavesBackupsAndStartsGame() throws Exception {
		NativeGame.innerClientVer = "2.0.1";
		server.setBakUrls(server.checkUrl(), DEAD_URL, DEAD_URL);
		hjsgwelcom w = launch();
		assertTrue(waitFor(() -> server.queries.size() == 1));
		assertTrue(server.queries.get(0).startsWith("pid=1&ver=2.0.1&"));
		assertTrue(server.queries.get(0).endsWith("&FLATFORM=101-1"));
		assertTrue(waitFor(() -> ChanelConfig.getVerUpdataBakUrlA(w).length() > 0));
		assertEquals(server.checkUrl(), ChanelConfig.getVerUpdataBakUrlA(w));
		assertNull(shadowOf(w).getNextStartedActivity()); // 欢迎界面至少展示 2 秒
		idleFor(2000);
		Intent game = shadowOf(w).getNextStartedActivity();
		assertEquals(garvivik.class.getName(), game.getComponent().getClassName());
		assertTrue(w.isFinishing());

		// 下次启动先用保存的备用地址
		ChanelConfig.VER_UPDATA_URL_B = DEAD_URL;
		launch();
		assertTrue(waitFor(() -> server.queries.size() == 2));
	}

	@Test
	public void noticeThenOptionalUpdateCancelledStartsGame() throws Exception {
		server.setNotice("今晚 23 点停服维护");
		server.setUpdate("2.0", false);
		hjsgwelcom w = launch();
		AlertDialog notice = waitDialog();
		assertEquals(str(R.string.notice_title), shadowOf(notice).getTitle().toString());
		assertEquals("今晚 23 点停服维护", shadowOf(notice).getMessage().toString());
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.updata_title) + "2.0", shadowOf(update).getTitle().toString());
		assertEquals("新版本 2.0", shadowOf(update).getMessage().toString());
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(2000);
		assertEquals(garvivik.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
	}
}
