package com.norvania.dpaysdk;

import static org.junit.Assert.fail;

import android.content.pm.ActivityInfo;
import android.util.Base64;

import com.norvania.dpaysdk.api.PayApi;
import com.norvania.dpaysdk.listener.DPayQuickLoginListener;
import com.norvania.dpaysdk.request.QuickLoginTask;
import com.norvania.dpaysdk.request.UserInfoLoader;
import com.norvania.dpaysdk.utils.JniUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.DPayServer;

/** Test helper: a fresh SDK set up against a fresh DPay server stand-in. */
public final class DPayTestSupport {

	/** Resets the SDK's singletons, starts the stand-in, points the SDK at it and runs DPayManager.init. */
	public static DPayServer start() throws Exception {
		restart();
		for (String f : new String[] {"appId", "appKey"}) {
			set(DPayConfigStore.class, f, null);
		}
		set(DPayConfigStore.class, "channelId", -1);
		set(DPayPurchaseCache.class, "instance", null);
		set(DPayActivityManager.class, "instance", null);
		set(UserInfoLoader.class, "instance", null);
		for (String f : new String[] {"contextHolder", "loginListener", "switchAccountListener", "rechargeListener"}) {
			set(DPayManager.class, f, null);
		}
		DPayServer server = DPayServer.start();
		PayApi.serverUrl = server.url();
		DPayManager.init(RuntimeEnvironment.getApplication(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
		waitFor(() -> DPayConfigStore.getInstance().isAppDetailValid());
		return server;
	}

	/** Drops the config store as a new process would; it reloads what was saved. */
	public static void restart() throws Exception {
		set(DPayConfigStore.class, "instance", null);
	}

	/** Saves name and password as the login view does (password JniUtils-encrypted, Base64). */
	public static void saveCredentials(String name, String password) {
		DPayConfigStore.getInstance().setUserName(name);
		DPayConfigStore.getInstance().setPassword(Base64.encodeToString(JniUtils.encrypt(password.getBytes()), Base64.NO_WRAP));
	}

	/** Logs in through QuickLoginTask and waits for the answer. */
	public static DPayResultCode login(String name, String password) {
		final DPayResultCode[] code = new DPayResultCode[1];
		new QuickLoginTask(name, password, new DPayQuickLoginListener() {
			@Override
			public void onLogin(DPayResultCode result) {
				code[0] = result;
			}
		}).start();
		waitFor(() -> code[0] != null);
		return code[0];
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return;
				}
				Thread.sleep(5);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out waiting");
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
