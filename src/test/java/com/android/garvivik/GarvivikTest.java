package com.android.garvivik;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.android.garvivik.hl.dj.R;
import com.garvivik.pay.GetClientInfo;
import com.norvania.dpaysdk.activities.DPayUserCenterPages;
import com.zalneno.common.YeahLoginActivity;

import org.cocos2dx.hellocpp.HelloCpp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static com.android.garvivik.Shell.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GarvivikTest {
	@Before
	public void setUp() {
		localUrls();
	}

	private static AlertDialog backKey(garvivik g) {
		g.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.exittip), shadowOf(d).getMessage().toString());
		return d;
	}

	@Test
	public void gameStartsPushKeepsScreenOnAndAsksBeforeExit() throws Exception {
		garvivik g = startGame();
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.draritro.webgamepush.service.BackgroundService", push.getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// 取消退出：未登录则重新登录
		backKey(g).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(waitFor(() -> shadowOf(g).peekNextStartedActivity() != null));
		assertFalse(g.isFinishing());
		Intent login = shadowOf(g).getNextStartedActivity();
		assertEquals(DPayUserCenterPages.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("extra_user_target_index", 0));

		backKey(g).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(g.isFinishing());
	}

	@Test
	public void registerInfoDateInTheAfternoon() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TimeZone zone = TimeZone.getDefault();
		// 让本地时间落在下午 15 点
		int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
		try {
			startGame();
			String info = GetClientInfo.getClientInfoForRegister();
			assertEquals("?date=" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "15", info.substring(0, 16));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void yeahLoginClosesGameAndHelloCppStarts() {
		garvivik g = startGame();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), YeahLoginActivity.class);
		it.putExtra("CLOSE_HJ", "1");
		YeahLoginActivity yeah = Robolectric.buildActivity(YeahLoginActivity.class, it).setup().get();
		assertFalse(yeah.isFinishing());
		assertTrue(g.isFinishing());

		HelloCpp hello = Robolectric.buildActivity(HelloCpp.class).setup().get();
		assertFalse(hello.isFinishing());
		assertNotNull(hello.findViewById(android.R.id.content));
	}
}
