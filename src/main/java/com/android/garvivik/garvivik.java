/*
 * Hosts the game's main Cocos2d-x activity and turns static calls into Android UI work. Static
 * methods build a Message with a CMD_* code and post it to one of two Handlers created when the
 * class loads. Those Handlers dispatch to login, payment, text input, wake-lock and web-view
 * actions through the live instance kept in g_Appactivity. That reference is set in onCreate and
 * cleared in onDestroy, which is why most handler branches check it for null. Exit runs in this
 * order: isExitApp is set, the activity finishes, onStop calls onDestroy, and onDestroy kills the
 * process.
 */
package com.android.garvivik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.garvivik.hl.dj.R;
import com.garvivik.pay.ChanelConfig;
import com.garvivik.pay.GetClientInfo;
import com.garvivik.pay.HjHttpTask;
import com.garvivik.pay.hjPay;
import com.garvivik.pay.inputActivity;
import com.garvivik.pay.input_dbg;
import com.garvivik.push.PushActivity;
import com.garvivik.sdk.dianjin.DianJin;
import com.garvivik.sdk.huanliu_dianjin.HuanLiu_DianJin;
import com.garvivik.web.WebBaseActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

public class garvivik extends Cocos2dxActivity {
	public static final int CMD_SHOW_LOGIN = 1000;
	public static final int CMD_LOGIN_SUCCESS = 1001;
	public static final int CMD_SHOW_ACCOUNT_SWITCH = 1100;
	public static final int CMD_SHOW_PAY = 1024;
	public static final int CMD_SHOW_GAMEVIEW = 100;
	public static final int CMD_LOGOFF = 2000;
	public static final int CMD_INPUT_DBG_FINISH = 3001;
	public static final int CMD_SHOW_INPUT_DBG = 3000;
	public static final int CMD_SHOW_INPUT = 3002;
	public static final int CMD_ACCOUNT_MANGER = 3100;
	public static final int CMD_SHOW_SHEQU = 3102;
	public static final int CMD_SHOW_LUNTAN = 3103;
	public static final int CMD_PAY_SUCCESS=9000;
	public static final int CMD_PAY_FAIL=4000;
	public static final int CMD_SET_LIGHT_ON=5101;
	public static final int CMD_UNSET_LIGHT_ON=5102;
	public static final int CMD_ENTRYGAME_MODE_NOTIRY=6001;
	public static final int CMD_EXITYGAME_MODE_NOTIRY=6002;
	public static final int CMD_SELECT_SERVER_NOTIRY=7001;
	public static final int CMD_LOGIN_SUCCESS_NOTIRY=7002;
	/**
	 * This has the same value as CMD_ENTRYGAME_MODE_NOTIRY, so in mStartPayHandler any message
	 * with what 6001 is handled as a URL jump, with msg.obj as the URL.
	 */
	public static final int CMD_JUMP_URL = 6001;
	/**
	 * Screen wake lock held while the game runs; setLight creates and acquires it, and setUnlight
	 * releases it.
	 */
	PowerManager.WakeLock mWl;

	/**
	 * Last payment request values, written by gotoHjPay and gotoThirdPay; payUserId is passed on
	 * to ChanelConfig.setRolerId.
	 */
	private static int payUserId;
	private static int payFee;
	private static int payGold;
	/**
	 * Static handle to the running instance, set in onCreate and nulled in onDestroy; handlers and
	 * static helpers reach the activity only through it.
	 */
	public static garvivik g_Appactivity;
	public static Context context;
	public static boolean isExitApp = false;
	/**
	 * While this is above zero, garvivikShowLogin and garvivikShowLoginAgain post nothing;
	 * onCreate resets it to 0.
	 */
	public static int isNeedHideLogin = 0;
	public boolean is3KSdkInit;
	/**
	 * Single shared loading dialog; each showLoading cancels the previous one first, so at most
	 * one exists.
	 */
	private static ProgressDialog progressDialog;
	private static Handler mStartPayHandler = null;
	private static Handler mThirdStartPayHandler = null;
	/**
	 * Cancelled with interruption by doStopHjHttpTask when non-null.
	 */
	private static HjHttpTask sHjHttpTask;
	
	static {
		Log.v("TEST_PID", "Hjsnguo loadLibrary PPID = "
				+ Thread.currentThread().getId());
		// Loading the native game library in the static initializer makes it happen once, before
		// any instance or native call exists.
		System.loadLibrary("game");
		// A Handler built with no Looper binds to the Looper of the thread running class
		// initialization, so every action below runs on that thread whichever thread posts the
		// message.
		mStartPayHandler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					case CMD_SHOW_LOGIN:
						Log.v("TEST_PID", "Hjsnguo CMD_SHOW_LOGIN PPID = "
								+ Thread.currentThread().getId());
						if (null != g_Appactivity) {
							DianJin.mdLogin();
						}
						break;
					case CMD_SHOW_ACCOUNT_SWITCH:
						break;
					case CMD_SHOW_PAY:
						break;
					case CMD_SHOW_GAMEVIEW:
						if (null != g_Appactivity) {
							g_Appactivity.showGameView();
						}

						break;
					case CMD_LOGIN_SUCCESS:
						Log.v("TEST_PID", "Hjsnguo CMD_LOGIN_SUCCESS PPID = "
								+ Thread.currentThread().getId());
						if (null != g_Appactivity) {
							hjPay.notifyLoginResult(0, ChanelConfig.getOpenID(),
									ChanelConfig.getChanelId(),
									ChanelConfig.getSubChanelId());
						}
						break;
					case CMD_ACCOUNT_MANGER:
						if (null != g_Appactivity) {
							DianJin.mdAccountMan();
						}
						break;
					case CMD_LOGOFF:
						if (null != g_Appactivity) {
							// logoffTo3kw sets isExitApp and finishes; the direct onDestroy call
							// then kills the process at once, without waiting for onStop.
							g_Appactivity.logoffTo3kw();
							g_Appactivity.onDestroy();
						}
						break;

					case CMD_SHOW_INPUT_DBG:
						if (null != g_Appactivity) {
							g_Appactivity.showDebugView();
						}
						break;

					case CMD_SHOW_INPUT:

						if (null != g_Appactivity) {
							// These keys match those written by garvivikInput; a missing int key
							// reads as 0 and a missing string as null.
							int id = msg.getData().getInt("id");
							int type = msg.getData().getInt("type");
							int limitMax = msg.getData().getInt("limitMax");
							int maxChar = msg.getData().getInt("maxChar");
							int isSingle = msg.getData().getInt("isSingle");
							String dftstr = msg.getData()
									.getString("dftStr");

							inputActivity inputv = new inputActivity(
									g_Appactivity, id, type, limitMax, maxChar,
									isSingle, dftstr);
							inputv.show();
						}
						break;

					case CMD_INPUT_DBG_FINISH:
						String info = (String) msg.obj;
						hjPay.notifyBugInfo(info);
						break;
					case CMD_SET_LIGHT_ON:
						if (g_Appactivity != null) {
							g_Appactivity.setLight();
						}
						break;
					case CMD_UNSET_LIGHT_ON:
						if (g_Appactivity != null) {
							g_Appactivity.setUnlight();
						}
						break;
					case CMD_JUMP_URL:
						String url = (String) msg.obj;
						jumpAppointUrl(url);
						break;
					}
					super.handleMessage(msg);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		};
		mThirdStartPayHandler = new Handler(){
			public void handleMessage(Message msg){
				try {
					switch (msg.what) {
						case CMD_SHOW_PAY:
							if (null != g_Appactivity) {
								// The pay SDK call comes before the config check, and the check
								// only adds a toast with ChanelConfig's message when it fails.
								HuanLiu_DianJin.doPaySDK(101);
							}
							if(!ChanelConfig.checkConfigDataForPay()){
								if(null!=g_Appactivity)
								Toast.makeText(g_Appactivity, ChanelConfig.getCheckConfigDataMsg(), Toast.LENGTH_LONG).show();
							}
							
							break;
						
					}
					
					super.handleMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
	}
	
	public static Activity getGarvivikActivity() {
		return g_Appactivity;
	}

	public static void showLoading() {
		// Cancelling first replaces any open dialog, and g_Appactivity must be live to serve as
		// the dialog's context.
		hideLoading();
		progressDialog = new ProgressDialog(g_Appactivity);
		progressDialog.setMessage("...努力处理中...");
		progressDialog.setIndeterminate(true);
		// The dialog cannot be dismissed by the user; only hideLoading removes it.
		progressDialog.setCancelable(false);
		progressDialog.show();

	}

	public static void showLoading(String tips) {
		hideLoading();
		progressDialog = new ProgressDialog(g_Appactivity);
		progressDialog.setMessage(tips);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();

	}

	public static void hideLoading() {
		if (progressDialog != null) {
			// Nulling after cancel makes repeated hideLoading calls harmless.
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	// can activiy entry garvivik
	public static final void show(Activity ctx, boolean checkUpdate) {
		// Starts this activity from ctx, carrying checkUpdate as an Intent extra under the same
		// name.
		Intent it = new Intent();
		it.setClass(ctx, garvivik.class);
		it.putExtra("checkUpdate", checkUpdate);
		ctx.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GetClientInfo.setContext(this);

		Log.v("TEST_PID", "Hjsnguo onCreate PPID = "
				+ Thread.currentThread().getId());
		// Statics outlive a single instance within the process, so each create overwrites them and
		// resets the exit and login-hide state.
		g_Appactivity = this;
		context = this;
		isExitApp = false;
		this.isNeedHideLogin = 0;
		is3KSdkInit = false;
		
		//启动推送
		PushActivity.startPushService(this);
		
		//亮屏
		setLight();
		
		HuanLiu_DianJin.hl_DjInit();
	}

	private void setUnlight() {
		// The lock is not reference counted, so one release frees it however many times it was
		// acquired; a null lock means nothing is held yet.
		if(mWl!=null){
			mWl.release();
		}
	}

	private void setLight() {
		// The old lock is released before a new one is made, so repeated calls never leave an
		// earlier lock held.
		setUnlight();
		PowerManager power = (PowerManager) getSystemService(POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness; ON_AFTER_RELEASE resets
		// the user-activity timer on release, so the screen stays on a little longer after
		// unlocking.
		mWl = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE,
				"com.android.garvivik.garvivik");
		mWl.setReferenceCounted(false);
		mWl.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		setUnlight();
		Log.d("Cocos2dxGLSurfaceView", "garvivik onDestroy");

		super.onDestroy();
		// Nulling the handle before the later teardown steps makes pending handler messages skip
		// their activity-dependent branches.
		g_Appactivity = null;
		this.resetMainView();
		hjsgwelcom.closeWelcomActivity();
		// try stop http task
		this.doStopHjHttpTask();
		// 3KW sdk destroy
		DianJin.mdOnDestory();
		// kill process
		Log.d("Cocos2dxGLSurfaceView", "kill main process");
		// Killing the process ends the whole app, so every static field starts fresh on the next
		// launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onStop() {
		Log.d("Cocos2dxGLSurfaceView", "onStop");
		super.onStop();
		// 退出游戏
		if (isExitApp) {
			isExitApp = false;
			onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back and home on key-down stops the default handling, such as finishing the
		// activity; onKeyUp then shows the exit dialog.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			Log.d("Cocos2dxGLSurfaceView", "key up home or back");
			exitConfirm();
			return true;
		}

		return super.onKeyUp(keyCode, event);

	}

	public static boolean exitConfirm() {
		// The dialog cannot be cancelled, so the user must choose OK, which exits, or Cancel,
		// which stays in the game.
		AlertDialog.Builder builder = new AlertDialog.Builder(getGarvivikActivity());
		builder.setMessage(R.string.exittip);

		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Setting isExitApp before finish lets the following onStop call onDestroy
						// and end the process.
						isExitApp = true;
						getGarvivikActivity().finish();
					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isExitApp = false;
						// 3KW
						if (!DianJin.ismdLoginSuc) {
							DianJin.mdLogin();
						}

					}
				});
		builder.setCancelable(false);
		// The created dialog is discarded; Builder.show builds and shows a dialog of its own.
		builder.create();
		builder.show();
		return true;
	}

	public void setFullscreen() {
		// full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void gotoHjPay(int userid, int fee, int gold) {

		// Payment requests made while no activity is live are dropped.
		if (g_Appactivity != null) {
			payUserId = userid;
			payFee = 1;
			payGold = gold;
			// The role id is stored before posting, so the pay step can already see it in
			// ChanelConfig.
			ChanelConfig.setRolerId(payUserId);
			Message msgt = new Message();
			msgt.what = CMD_SHOW_PAY;
			msgt.obj = "";
			mStartPayHandler.sendMessage(msgt);
		}

	}

	public static void gotoThirdPay(int userid, int fee, int gold) {

		if (g_Appactivity != null) {
			payUserId = userid;
			payFee = 1;
			payGold = gold;
			ChanelConfig.setRolerId(payUserId);
			Message msgt = new Message();
			msgt.what = CMD_SHOW_PAY;
			msgt.obj = "";
			// Unlike gotoHjPay, this posts to mThirdStartPayHandler, whose CMD_SHOW_PAY branch
			// calls HuanLiu_DianJin.doPaySDK.
			mThirdStartPayHandler.sendMessage(msgt);
		}

	}

	/**
	 * Returns the text between the first open tag and the next matching close tag, with no nesting
	 * or attribute support. For example, xmlStr "<a>x</a>" with nodeName "a" gives idx 0, beg 3
	 * and end 4, and returns "x". An empty element like "<a></a>" gives end equal to beg and
	 * returns null, as does a missing tag.
	 */
	static String getStrFromXml(final String xmlStr, String nodeName) {
		String ret = null;

		String begStr = "<" + nodeName + ">";
		String endStr = "</" + nodeName + ">";
		int idx = xmlStr.indexOf(begStr);
		if (idx >= 0) {
			int beg = idx + begStr.length();
			int end = xmlStr.indexOf(endStr, beg);

			if (end > beg) {
				ret = xmlStr.substring(beg, end);
			}
		}

		return ret;
	}

	public static void savePushSetData(int warmPushTipsType,int dayLoginPushTipsType)
	{
		//save push message tip's type
		if(g_Appactivity!=null)
		{
			// Both values go to the private preferences file garvivikData; commit writes
			// synchronously before returning.
			SharedPreferences sp = g_Appactivity.getSharedPreferences("garvivikData",Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("WARMPUSHTIPSTYPE", warmPushTipsType);
			ed.putInt("DAYLOGINPUSHTIPSTYPE", dayLoginPushTipsType);
			ed.commit();
		}
	}


	/********************************************************************************/
	// for android interface
	public static void garvivikSetLight()
	{
		// Wake-lock changes are posted so they run on the handler's thread, not the caller's.
		Message msgt = new Message();
		msgt.what = CMD_SET_LIGHT_ON;
		msgt.obj = "";
		mStartPayHandler.sendMessage(msgt);
	}
	public static void garvivikSetUnLight()
	{
		Message msgt = new Message();
		msgt.what = CMD_UNSET_LIGHT_ON;
		msgt.obj = "";
		mStartPayHandler.sendMessage(msgt);
	}
	
	public static void garvivikShowGameViewDelay(int delay)
	{
		Message msgt = new Message();
		msgt.what = CMD_SHOW_GAMEVIEW;
		msgt.obj = "";
		// The delay is in milliseconds; a value of zero or less posts the message immediately.
		if (delay > 0) {
			mStartPayHandler.sendMessageDelayed(msgt, delay);
		} else {
			mStartPayHandler.sendMessage(msgt);
		}
	}
	
	public static void hjsanguologoff(int id) {
		// Clears the open id and role id to empty strings and posts nothing.
		ChanelConfig.setOpenID("");
		ChanelConfig.setRolerId("");
	}
	public static void garvivikInputBug() {
		Message msgt = new Message();
		msgt.what = CMD_SHOW_INPUT_DBG;
		msgt.obj = "";
		mStartPayHandler.sendMessage(msgt);
	}

	public static void garvivikAccountManger() {

		Message msgt = new Message();
		msgt.what = CMD_ACCOUNT_MANGER;
		msgt.obj = "";
		mStartPayHandler.sendMessage(msgt);

	}
	
    public static void garvivikShowLogin(int CanLogOff,int LoginTipMask,int needShowNotice)
    {
    	if(isNeedHideLogin<=0)
    	{
    		Log.v("TEST_PID", "Hjsnguo garvivikShowLogin PPID = "
    				+ Thread.currentThread().getId());
    		Message msgt = new Message();
	    	msgt.what = CMD_SHOW_LOGIN;
			msgt.obj = "";
			mStartPayHandler.sendMessage(msgt);	    		
    	}
    }
	
    public static void garvivikShowLoginAgain()
    {
    	if(isNeedHideLogin<=0)
    	{
    		
			Message msgt = new Message();
	    	msgt.what = CMD_SHOW_LOGIN;
			msgt.obj = "";
			mStartPayHandler.sendMessage(msgt);
    		
    	}
    }
	
	
	public static void showAccoutSwitch() {

		Message msgt = new Message();
		msgt.what = CMD_SHOW_ACCOUNT_SWITCH;
		msgt.obj = "";
		mStartPayHandler.sendMessage(msgt);
	}

	public void logoffTo3kw() {
		// The exit flag makes the onStop that follows finish call onDestroy, which ends the
		// process.
		isExitApp = true;
		this.finish();
	}

	public void showInputView(int id, int type, int limitMax, int maxChar,
			int isSingle, String dftStr) {
		// Starts inputActivity as a separate activity with these extras, whereas the
		// CMD_SHOW_INPUT branch builds an inputActivity directly and calls show.
		Intent it = new Intent();
		it.putExtra("id", id);
		it.putExtra("type", type);
		it.putExtra("limitMax", limitMax);
		it.putExtra("maxChar", maxChar);
		it.putExtra("isSingle", isSingle);
		it.putExtra("dftStr", dftStr);
		it.setClass(this, inputActivity.class);
		this.startActivity(it);
	}

	public void showDebugView() {
		Intent it = new Intent();
		it.setClass(this, input_dbg.class);
		this.startActivity(it);
	}
	public static void sendDugMsg(String buginfo) {
		Message msg = new Message();
		msg.what = CMD_INPUT_DBG_FINISH;
		msg.obj = buginfo;
		mStartPayHandler.sendMessage(msg);
	}

	public static void extraEntryById(int id) {
		// The id is mapped to a command: 8 gives CMD_SHOW_SHEQU, 16 gives CMD_SHOW_LUNTAN, and
		// 0x1001 gives CMD_LOGIN_SUCCESS_NOTIRY; any other id leaves cmd at 0 and posts nothing.
		int cmd = 0;
		if (id == 8) {
			cmd = CMD_SHOW_SHEQU;
		}
		else if (id == 16) {
			cmd = CMD_SHOW_LUNTAN;
		}
		else if(0x1001==id)
		{
			cmd = CMD_LOGIN_SUCCESS_NOTIRY;
		}
		if (0 != cmd) {
			Message msg = new Message();
			msg.what = cmd;
			// msg.obj carries the bit-reversed id; for example, 8 has only bit 3 set, so it
			// becomes 0x10000000 with only bit 28 set.
			msg.obj = Integer.reverse(id);
			mStartPayHandler.sendMessage(msg);
		}
	}

	public static void entryGameModeNotify(int param) {
			// Only the value 1001 has an effect, and it shows the game view with no delay.
			if(1001 == param)
			{
				garvivikShowGameViewDelay(0);
			}
	}
	protected void doStopHjHttpTask() {
		if (null != sHjHttpTask) {
			sHjHttpTask.cancel(true);
		}
	}
	//jump url
	
	public static void jumpUrl(String info) {
		Message msg = new Message();
		msg.what = CMD_JUMP_URL;
		msg.obj = info;
		mStartPayHandler.sendMessage(msg);
		
	}
	
	public static void sendLoginMsg() {
		// login success
		Message msgt = new Message();
		// The handler answers this with hjPay.notifyLoginResult, passing result 0 and the
		// channel's open id and channel ids.
		msgt.what = CMD_LOGIN_SUCCESS;
		msgt.obj = "";
		mStartPayHandler.sendMessage(msgt);
	}

	private static void jumpAppointUrl(String url) {
		Intent it = new Intent();
		// The URL reaches WebBaseActivity as the extra named url.
		it.putExtra("url",url);
		it.setClass(g_Appactivity, WebBaseActivity.class);
		g_Appactivity.startActivity(it);
	}

	public static void garvivikInput(int id, int type, int limitMax,
			int maxChar, int isSingle, String dftStr) {
		Message msgt = new Message();
		Bundle data = new Bundle();
		data.putInt("id", id);
		data.putInt("type", type);
		data.putInt("limitMax", limitMax);
		data.putInt("maxChar", maxChar);
		data.putInt("isSingle", isSingle);
		data.putString("dftStr", dftStr);
		// The bundle keys must match those read in the CMD_SHOW_INPUT branch, or the handler gets
		// defaults of 0 and null.
		msgt.setData(data);
		msgt.what = CMD_SHOW_INPUT;
		msgt.obj = "";

		mStartPayHandler.sendMessage(msgt);
	}

}
