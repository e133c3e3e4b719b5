import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.garvivik.hl.dj.R;
import com.draritro.webgamepush.model.ApiUrls;
import com.garvivik.pay.ChanelConfig;
import com.norvania.dpaysdk.api.PayApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.DPayServer;
import stubs.PushServer;
import stubs.SunyooServer;
import stubs.UpdateServer;

import static com.android.garvivik.Shell.*;
import static org.robolectric.Shadows.shadowOf;

/** 启动程序：起本机替身服务器，从 manifest 的启动界面开始，经更新检查进入游戏界面，打印每个界面显示的内容 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		localUrls();
		UpdateServer update = new UpdateServer();
		update.setNotice("欢迎来到幻灵！新区「烈焰」今日开启。");
		ChanelConfig.VER_UPDATA_URL_A = update.checkUrl();
		PushServer push = new PushServer();
		ApiUrls.getConfigUrl = push.url("getconfig.do");
		ApiUrls.logUrl = push.url("log.do");
		DPayServer dpay = DPayServer.start();
		PayApi.serverUrl = dpay.url();
		SunyooServer sunyoo = new SunyooServer();
		sunyoo.start();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity welcome = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			System.out.println("[启动界面] " + welcome.getClass().getName());
			idleFor(2000);
			System.out.println("[欢迎界面] 提示文字: " + ((TextView) welcome.findViewById(R.id.loading)).getText());
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			System.out.println("[更新检查] 更新服务器收到: " + update.queries);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null) {
				System.out.println("[对话框] " + shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage() + "  → 点「"
						+ d.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "」");
				d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
			idleFor(2000);
			Intent next = shadowOf(welcome).getNextStartedActivity();
			System.out.println("[欢迎界面] " + (welcome.isFinishing() ? "已关闭" : "未关闭") + "，进入 "
					+ next.getComponent().getClassName());
			Activity game = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			System.out.println("[游戏界面] " + game.getTitle() + "，推送服务: "
					+ (service == null ? "未启动" : service.getComponent().getShortClassName()));
			com.garvivik.pay.hjPay.garvivikEntryGameModeNotifyById(1001);
			idle();
			View gameView = ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
			System.out.println("[游戏界面] 游戏画面" + (gameView.getVisibility() == View.VISIBLE ? "已显示" : "未显示")
					+ "，设置开关 0x" + Integer.toHexString(com.garvivik.pay.hjPay.garvivikGetSettingSwitch())
					+ "，渠道 " + com.garvivik.pay.hjPay.getChanelId() + "-" + com.garvivik.pay.hjPay.getSubChanelId());
			com.garvivik.pay.hjPay.garvivikShowLogin(0, 0, 0);
			waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
			Intent login = shadowOf(game).getNextStartedActivity();
			System.out.println("[游戏请求登录] 打开 " + login.getComponent().getShortClassName() + "（用户中心页 "
					+ login.getIntExtra("extra_user_target_index", 0) + "：登录）");
		} finally {
			update.stop();
			push.stop();
			dpay.stop();
			sunyoo.stop();
		}
	}
}
