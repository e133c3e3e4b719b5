package com.android.garvivik;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.draritro.webgamepush.model.ApiUrls;
import com.garvivik.pay.ChanelConfig;
import com.norvania.dpaysdk.api.PayApi;
import com.sunyoo.payment.alipay.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.NativeGame;

import static org.robolectric.Shadows.shadowOf;

/** 测试辅助：跑主线程消息、等后台线程、启动游戏界面、找控件 */
public class Shell {
	/** 一个没有服务在听的本机地址 */
	public static final String DEAD_URL = "http://127.0.0.1:9/none";

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** 边跑主线程消息边等，最多 15 秒 */
	public static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 750; i++) {
			idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** 各服务器地址指向本机（没有替身在听的地址） */
	public static void localUrls() {
		NativeGame.reset();
		ChanelConfig.VER_UPDATA_URL_A = DEAD_URL;
		ChanelConfig.VER_UPDATA_URL_B = DEAD_URL;
		ChanelConfig.VER_UPDATA_URL_C = DEAD_URL;
		ApiUrls.getConfigUrl = DEAD_URL;
		ApiUrls.logUrl = DEAD_URL;
		PayApi.serverUrl = DEAD_URL;
		Constant.dj_Payswitch_Url = DEAD_URL;
		Constant.dj_Pay_Url = DEAD_URL;
	}

	/** 欢迎界面初始化点金SDK之后启动游戏界面 */
	public static garvivik startGame() {
		garvivik g = Robolectric.buildActivity(garvivik.class).setup().get();
		com.garvivik.sdk.dianjin.DianJin.mdInit();
		idle();
		return g;
	}

	public static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
