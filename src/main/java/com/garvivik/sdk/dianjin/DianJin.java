package com.garvivik.sdk.dianjin;

import android.content.pm.ActivityInfo;

import com.android.garvivik.garvivik;
import com.garvivik.pay.ChanelConfig;
import com.garvivik.pay.GetClientInfo;
import com.garvivik.pay.hjPay;
import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.activities.DPayUserCenterPages;
import com.norvania.dpaysdk.listener.DPayLoginListener;
import com.norvania.dpaysdk.listener.DPaySwitchAccountListener;

// 点金(DPay)账号接入：初始化、登录、账号管理；登录结果与注销通知游戏
public class DianJin {
	public static boolean ismdLoginSuc = false;

	// 欢迎界面调用：初始化点金SDK并登记登录、切换账号的回调
	public static void mdInit() {
		DPayManager.init(GetClientInfo.sContext, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
		DPayManager.setLoginListener(new DPayLoginListener() {
			@Override
			public void onLogin() {
				ismdLoginSuc = true;
				ChanelConfig.setOpenID(String.valueOf(DPayManager.getUserId()));
				garvivik.sendLoginMsg();
			}
		});
		DPayManager.setSwitchAccountListener(new DPaySwitchAccountListener() {
			@Override
			public void onSwitchAccount() {
				mdLogOut();
			}
		});
	}

	public static void mdLogin() {
		DPayManager.loginWithAutoLogin(garvivik.g_Appactivity);
	}

	// 账号管理：点金用户中心
	public static void mdAccountMan() {
		DPayUserCenterPages.startTargetPage(garvivik.g_Appactivity, 2);
	}

	public static void mdOnDestory() {
		ismdLoginSuc = false;
	}

	// 注销或切换账号：告诉游戏哪个用户退出，清除openID
	private static void mdLogOut() {
		int userId = 0;
		try {
			userId = Integer.parseInt(ChanelConfig.getOpenID());
		} catch (NumberFormatException e) {
		}
		ismdLoginSuc = false;
		ChanelConfig.setOpenID("");
		final int uid = userId;
		if (garvivik.g_Appactivity != null) {
			garvivik.g_Appactivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					hjPay.notifyLogOutGame(uid);
				}
			});
		}
	}
}
