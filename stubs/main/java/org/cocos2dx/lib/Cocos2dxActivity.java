/*
 * 替身：org.cocos2dx.lib.Cocos2dxActivity（cocos2d-x 引擎的 Activity，原为 libcocos2dx 的 Java 部分，
 * 无处可取）。只给出游戏代码调用的成员：一块普通 View 充当游戏画面（GL 画面），showGameView() 让它显示，
 * resetMainView() 把它拿掉；没有 GL 线程，runOnGLThread() 把任务排到主线程的消息队列里。
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private FrameLayout mFrameLayout;
	private View mGameView;
	private Handler mGLHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLHandler = new Handler();
		mFrameLayout = new FrameLayout(this);
		// 游戏画面：加载完成前不显示
		mGameView = new View(this);
		mGameView.setVisibility(View.INVISIBLE);
		mFrameLayout.addView(mGameView);
		setContentView(mFrameLayout);
	}

	public void runOnGLThread(Runnable pRunnable) {
		mGLHandler.post(pRunnable);
	}

	public void showGameView() {
		if (mGameView != null) {
			mGameView.setVisibility(View.VISIBLE);
		}
	}

	public void resetMainView() {
		if (mFrameLayout != null) {
			mFrameLayout.removeAllViews();
		}
		mGameView = null;
	}
}
