import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.garvivik.hl.dj.R;
import com.garvivik.pay.ChanelConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.UpdateServer;

import static org.robolectric.Shadows.shadowOf;

/** 启动程序：起本机替身服务器，从 manifest 的启动界面开始，经更新检查进入游戏界面，打印每个界面显示的内容 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		UpdateServer update = new UpdateServer();
		update.setNotice("欢迎来到幻灵！");
		ChanelConfig.VER_UPDATA_URL_A = update.checkUrl();
		ChanelConfig.VER_UPDATA_URL_B = update.checkUrl();
		ChanelConfig.VER_UPDATA_URL_C = update.checkUrl();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			System.out.println("启动界面: " + launch.getComponent().getClassName());
			Activity welcome = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			System.out.println("欢迎界面提示: " + ((TextView) welcome.findViewById(R.id.loading)).getText());
			AlertDialog notice = null;
			for (int i = 0; i < 100 && notice == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
					notice = (AlertDialog) ShadowDialog.getLatestDialog();
				}
			}
			System.out.println("更新检查请求: " + update.queries);
			if (notice != null) {
				System.out.println("对话框: " + shadowOf(notice).getTitle() + " / " + shadowOf(notice).getMessage());
				notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			Intent next = shadowOf(welcome).getNextStartedActivity();
			System.out.println("欢迎界面 " + (welcome.isFinishing() ? "已关闭" : "未关闭") + "，启动: " + next.getComponent().getClassName());
			Activity game = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			System.out.println("游戏界面: " + game.getClass().getName() + " 标题 " + game.getTitle());
		} finally {
			update.stop();
		}
	}
}
