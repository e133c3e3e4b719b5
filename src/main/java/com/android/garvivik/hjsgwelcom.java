/*
 * Runs the launch screen: it starts the update check, may show a notice or an update prompt, and
 * then opens the game activity once the screen has been up for at least SHOW_TICKS. In onCreate
 * the activity resets its state, builds the UI handler and calls initSDK, which goes through
 * afterSdkInitStep into checkUpdata; that sends an HjHttpTask request over a list of candidate
 * URLs. The reply is checked in onHjHttpCheckDataValid, then parsed in onHjHttpResponse into the
 * m* fields, which showNoticeOrUpdata and showUpdataIfNeed read. Each path ends in
 * startGameActivity, or in UpdateClient calling this activity back. The static
 * g_hjsgwelcom_activity lets other code see whether this screen is alive.
 */
package com.android.garvivik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.garvivik.hl.dj.R;
import com.garvivik.pay.ChanelConfig;
import com.garvivik.pay.GetClientInfo;
import com.garvivik.pay.HjHttpListener;
import com.garvivik.pay.HjHttpTask;
import com.garvivik.pay.UpdateClient;
import com.garvivik.pay.UpdateClientListener;
import com.garvivik.sdk.dianjin.DianJin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//游戏更新处理接口，用于检查更新步骤返回客户端
public class hjsgwelcom extends Activity implements HjHttpListener,
		UpdateClientListener {
	//http检测更新文件时获取的数据
	public static final String TAG_UPDATA_FLAG = "updataFlag";
	public static final String TAG_UPDATA_TYPE = "updateType";
	public static final String TAG_UPDATA_VER = "updataVer";
	public static final String TAG_UPDATA_URL_STR = "updataURLStr";
	public static final String TAG_UPDATA_CONTENT = "updataContent";
	public static final String TAG_NOTICE_STR = "noticeStr";
	/**
	 * These two keys hold arrays of up to three URLs, saved through ChanelConfig as backup
	 * addresses for later update checks and login requests.
	 */
	public static final String TAG_UPDATA_CHECKURLLIST = "updateCheckUrlList";
	public static final String TAG_LOGIN_REQURLLIST = "loginReqUrlList";
	public static final String TAG_HJUPDATA_INFO = "HjUpdataInfo"; // 统一的更新信息标志

	public static final boolean ENABLE_GAME_UPDATA = true; //是否使用游戏内更新
	public static final boolean ENABLE_UPDATA_TIP = true; //是否提示检测更新

	/**
	 * Also used as the delay before the tip text appears; startGameActivity measures elapsed time
	 * against mStartticks.
	 */
	public static final long SHOW_TICKS = 2000; // 欢迎界面展示时间
	/**
	 * Set once in onCreate; it is the zero point for the minimum display time.
	 */
	private long mStartticks;
	private static final String TAG = "Hj UpdataCheck";
	/**
	 * Set in onCreate and cleared in onDestroy, so the static helpers below can see whether this
	 * screen is alive and close it.
	 */
	public static Activity g_hjsgwelcom_activity = null;

	private TextView mTipText;
	private Activity ctx;
	private String mUpdataFlag;
	private String mUpdataType;
	private String mUpdataVer;
	private String mUpdataUrl;
	private String mUpdataContent;
	private String mNoticeStr;

	private HjHttpTask mHttpTask;
	private ProgressDialog progressDialog;
	private Handler mHandler;
	
	/**
	 * Returns 1 when this screen is alive, 2 when only the game activity exists, and 0 otherwise;
	 * this screen is tested first, so 1 wins when both exist.
	 */
	static public int getAppIsRunning() {
		int ret = 0;
		if(g_hjsgwelcom_activity != null) {
			ret = 1;
		} else if(garvivik.getGarvivikActivity() != null) {
			ret = 2;
		}
		return ret;
	}
	
	static public void closeWelcomActivity() {
		if(g_hjsgwelcom_activity != null) {
			 g_hjsgwelcom_activity.finish();
		}
	}

	public static final void show(Activity context, int openflg) {

		Intent intent = new Intent(context, hjsgwelcom.class);
		// 清除栈中位于其上的界面
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("OpenFlag", openflg);
		context.startActivity(intent);

	}

	protected void showLoading() {
		// Not cancelable, so the user cannot dismiss it; hideLoading is the only way to close the
		// current dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("...正在初始化...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void showLoading(String tips) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(tips);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void hideLoading() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/**
	 * Stage 1 shows the update-delay text and any other value shows the init-delay text; initSDK
	 * passes 2 and then afterSdkInitStep passes 1, so the update text is the one that stays.
	 */
	public void showTipText(int stage) {
		if (mTipText != null) {
			if(stage == 1 ){
				mTipText.setText(R.string.updatadelay_tip);
			} else {
				mTipText.setText(R.string.initdelay_tip);
			}
		}
	}

	public void hideTipText() {
		if (mTipText != null) {
			mTipText.setText("");
		}
	}

	/**
	 * Must run after setContentView, or findViewById finds nothing and every tip-text method does
	 * nothing.
	 */
	public void initTipText() {
		mTipText = (TextView) findViewById(R.id.loading);
		if (mTipText != null) {
			mTipText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A tick count of zero or less posts the message at once; if initHandler has not run yet, the
	 * message is dropped.
	 */
	public void sendMsg(int msgId, int ticks) {
		Message msg = new Message();
		msg.what = msgId;
		msg.obj = null;
		if (mHandler != null) {
			if (ticks > 0) {
				mHandler.sendMessageDelayed(msg, ticks);
			} else {
				mHandler.sendMessage(msg);
			}
		}
	}

	private static final int NOTICE_STRING = 0x1000;
	private static final int ACTIVITY_OVER = 0x2000;
	private static final int SHOW_TEXT = 0x1001;
	private static final int START_GAME_EXT = 0x9000;

	/**
	 * Created in onCreate on the UI thread, so each message below runs there; NOTICE_STRING has no
	 * action.
	 */
	public void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case NOTICE_STRING:
					break;
				case SHOW_TEXT: {
					if (mTipText != null) {
						mTipText.setVisibility(View.VISIBLE);
						mTipText.setFocusable(true);
					}
				}
					break;
				// Posted after the game activity is launched, so this screen closes on a later
				// handler pass.
				case ACTIVITY_OVER:
					hjsgwelcom.this.finish();
					break;
				case START_GAME_EXT:
					startGameActivityExt();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * Only warns the user; the flow goes on, and a failed update check still leads to the game.
	 */
	public void checkNetWork() {
		if (!NetworkCheck.isOnLine(this)) {			
			Toast.makeText(this, R.string.network_notonline, Toast.LENGTH_LONG).show();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		g_hjsgwelcom_activity = this;
		garvivik.getGarvivikActivity();
		GetClientInfo.setContext(this);
		// Empty strings rather than null, so the equals calls in showUpdataIfNeed work even when
		// the reply lacks those keys.
		mUpdataFlag = "";
		mUpdataType = "";
		mUpdataVer = "";
		mUpdataUrl = "";
		mUpdataContent = "";
		mNoticeStr = "";
		ChanelConfig.setOpenID(""); //清除openID

		setContentView(R.layout.hjwelcom);
		initTipText();
		mStartticks = System.currentTimeMillis();
		initHandler();
		// initHandler must run first, because the update flow started here posts handler messages.
		initSDK();	
		//测试网络
		checkNetWork(); 
		// 延时显示提示文字
		sendMsg(SHOW_TEXT, (int) SHOW_TICKS);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Returning true marks Back and Home as handled, so the user cannot leave this screen
		// during the check.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME: {
			// 点击Back/Home按钮不退出程序
			break;
		}
		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}

	protected void onDestroy() {
		super.onDestroy();
		g_hjsgwelcom_activity = null;
	}

	/**
	 * Called before the game launches so that a request still running is cancelled.
	 */
	public void stopCheckUpdata() {
		if (mHttpTask != null) {
			mHttpTask.cancel(true);
			mHttpTask = null;
		}
	}

	// 依次使用备用地址和默认地址检查更新
	public void checkUpdata() {
		GetClientInfo.setContext(this);
		// The same client query string is appended to every candidate URL.
		String urlParam = GetClientInfo.getClientInfoForUpdate();
		
		String url1;
		String url2;
		String url3;
		
		String urlb1;
		String urlb2;
		String urlb3;
		
		url1 = ChanelConfig.getVerUpdataUrlA();
		url2 = ChanelConfig.getVerUpdataUrlB();
		url3 = ChanelConfig.getVerUpdataUrlC();

		urlb1 = ChanelConfig.getVerUpdataBakUrlA(this);
		urlb2 = ChanelConfig.getVerUpdataBakUrlB(this);
		urlb3 = ChanelConfig.getVerUpdataBakUrlC(this);
		
        ArrayList<String> urlList = new ArrayList<String>();
        // Saved backup URLs come first and empty ones are skipped; the three defaults are always
        // added, so the list holds 3 to 6 entries, e.g. 5 when two backups are stored.
        if(urlb1.length() > 0) {
            urlList.add(urlb1 + urlParam);
        }
        if(urlb2.length() > 0) {
            urlList.add(urlb2 + urlParam);
        }
        if(urlb3.length() > 0) {
            urlList.add(urlb3 + urlParam);
        }
        
        urlList.add(url1 + urlParam);
        urlList.add(url2 + urlParam);
        urlList.add(url3 + urlParam);
        
        // Cancels an earlier request so that only one check runs at a time.
        if(mHttpTask != null) {
        	mHttpTask.cancel(true);
        }
        mHttpTask = new HjHttpTask(this, 6, urlList);
        mHttpTask.setOutTimes(10000, 5000);
    	mHttpTask.doGet(this, url1);
	}

	/**
	 * The notice comes first, and its OK button leads on to the update; the update is shown
	 * directly only if there is no notice; with neither, the game starts.
	 */
	public void showNoticeOrUpdata() {
		if (!showNoticeIfneed()) {
			if (!showUpdataIfNeed()) {
				afterGameUpdataStep();
			}
		}
	}

	/**
	 * Returns true when the dialog is shown; the flow then goes on only through its button,
	 * because the dialog cannot be cancelled.
	 */
	public boolean showNoticeIfneed() {
		boolean ret = false;
		if (mNoticeStr != null) {
			if (mNoticeStr.length() > 0) {
				ret = true;
				AlertDialog.Builder dialg = new AlertDialog.Builder(this);
				dialg.setTitle(R.string.notice_title);
				dialg.setMessage(mNoticeStr);
				dialg.setCancelable(false);
				dialg.setPositiveButton(R.string.updata_sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								if (!showUpdataIfNeed()) {
									afterGameUpdataStep();
								}
							}
						});
				dialg.show();
			}
		}
		return ret;
	}

	/**
	 * Updates only when the flag is exactly "1" and the URL is not empty; type "1" forces the
	 * update and any other type does not, e.g. flag "1" with type "3" gives an optional update. A
	 * true result means the next step comes from the UpdateClientListener callbacks.
	 */
	public boolean showUpdataIfNeed() {
		boolean ret = false;
		if (mUpdataFlag.equals("1")) { //更新
			if (mUpdataUrl == null || mUpdataUrl.length() == 0) {
				ret = false;
			} else {
				if (mUpdataType.equals("1")) {
					// 用户选择更新-强制
					UpdateClient.gotoUpdata(this, this, mUpdataUrl, true,
							mUpdataContent, mUpdataVer);
					ret = true;
				} else if (mUpdataType.equals("2")) {
					// 用户选择更新-非强制
					UpdateClient.gotoUpdata(this, this, mUpdataUrl, false,
							mUpdataContent, mUpdataVer);
					ret = true;
				} else {
					// 其它类型-非强制
					UpdateClient.gotoUpdata(this, this, mUpdataUrl, false,
							mUpdataContent, mUpdataVer);
					ret = true;
				}
			}
		}
		return ret;
	}

	@Override
	public void onHjHttpResponse(String result) {
		// A null result skips the parse and goes straight to starting the game.
		if (result == null) {
			Log.d(TAG,"checkUpdate onResponse null");
			afterGameUpdataStep();
		} else {
			Log.d(TAG,"checkUpdate onResponse " + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				String updataFlag = "";
				String updataType = "";
				String updataVer = "";
				String updataUrl = "";
				String updataCont = "";
				String noticeStr = "";

				if (jsonObject.has(TAG_UPDATA_FLAG)) {
					updataFlag = jsonObject.getString(TAG_UPDATA_FLAG);
				}
				if (jsonObject.has(TAG_UPDATA_TYPE)) {
					updataType = jsonObject.getString(TAG_UPDATA_TYPE);
				}
				if (jsonObject.has(TAG_UPDATA_VER)) {
					updataVer = jsonObject.getString(TAG_UPDATA_VER);
				}
				if (jsonObject.has(TAG_UPDATA_URL_STR)) {
					updataUrl = jsonObject.getString(TAG_UPDATA_URL_STR);
				}
				if (jsonObject.has(TAG_UPDATA_CONTENT)) {
					updataCont = jsonObject.getString(TAG_UPDATA_CONTENT);
				}
				if (jsonObject.has(TAG_NOTICE_STR)) {
					noticeStr = jsonObject.getString(TAG_NOTICE_STR);
				}

				// Slots start as "", so a shorter array leaves the rest empty, e.g. two entries
				// save "a","b",""; checkUpdata later skips the empty backup.
				String[] updataCheckUrl = new String[3];
				String[] loginCheckUrl = new String[3];
				updataCheckUrl[0] = "";
				updataCheckUrl[1] = "";
				updataCheckUrl[2] = "";
				loginCheckUrl[0] = "";
				loginCheckUrl[1] = "";
				loginCheckUrl[2] = "";
				//UpdataUrlList
				if (jsonObject.has(TAG_UPDATA_CHECKURLLIST)) {
					JSONArray jsonArray = jsonObject.getJSONArray(TAG_UPDATA_CHECKURLLIST);
					if(jsonArray != null) {
						int len = jsonArray.length();
						for(int n = 0;(n < len) && (n < 3);n++) {
							updataCheckUrl[n] = jsonArray.getString(n);
						}
						if((updataCheckUrl[0] != null) && (updataCheckUrl[1] != null) && (updataCheckUrl[2] != null)) {
							ChanelConfig.setVerUpdataBakUrl(this,updataCheckUrl[0],updataCheckUrl[1],updataCheckUrl[2]);
						}
					}
	            }
				//LoginReqUrlList
				if (jsonObject.has(TAG_LOGIN_REQURLLIST)) {
					JSONArray jsonArray = jsonObject.getJSONArray(TAG_LOGIN_REQURLLIST);
					if(jsonArray != null) {
						int len = jsonArray.length();
						for(int n = 0;(n < len) && (n < 3);n++) {
							loginCheckUrl[n] = jsonArray.getString(n);
						}
						if((loginCheckUrl[0] != null) && (loginCheckUrl[1] != null) && (loginCheckUrl[2] != null)) {
							ChanelConfig.setLoginCheckBakUrl(this,loginCheckUrl[0],loginCheckUrl[1],loginCheckUrl[2]);
						}	
					}
	            }

				// 如果有更新，则保存本地，等待接下来一起处理消息
				// 临时值
				if (updataFlag != null) {
					mUpdataFlag = updataFlag;
				}
				if (updataType != null) {
					mUpdataType = updataType;
				}
				if (updataVer != null) {
					mUpdataVer = updataVer;
				}
				if (updataUrl != null) {
					mUpdataUrl = updataUrl;
				}
				if (updataCont != null) {
					mUpdataContent = updataCont;
				}

				if (noticeStr != null) {
					mNoticeStr = noticeStr;
				}
				showNoticeOrUpdata();

			} catch (JSONException e) {
				e.printStackTrace();
				afterGameUpdataStep();
				Log.d(TAG,"onResponse JSONException");
			}
		}
		Log.d(TAG,"checkUpdate onResponse Over");
		// Cleared so that stopCheckUpdata does not cancel a request that has already finished.
		mHttpTask = null;
	}

	@Override
	public void onHjHttpCancelled() {
		mHttpTask = null;
	}

	@Override
	public boolean onHjHttpCheckDataValid(String result) {
		boolean ret = false;
		Log.d(TAG,"onCheckDataValid =" + result);
		do {
			if(result == null) {
				Log.d(TAG,"onCheckDataValid null false");
				break;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d(TAG,"onCheckDataValid JSONException");
				break;
			}
			ret = true;
			Log.d(TAG,"onCheckDataValid true");
		} while (false);	
		
		return ret;
	}
	
	@Override
	public void onUpdataFinish() {
		// 更新完成，关闭欢迎界面
		finish();
		return;
	}

	@Override
	public void onUpdataFailed() {
		return;
	}

	@Override
	public void onUpdataCancelled() {
		// Declining the update continues to the game, as does cancelling a retry below.
		afterGameUpdataStep();
	}

	@Override
	public void onUpdataRetryCancelled() {
		afterGameUpdataStep();
	}
	
	/**
	 * The game is launched before the fade transition is set, and this screen is closed through
	 * ACTIVITY_OVER instead of finishing inline.
	 */
	public void startGameActivityExt() {
		hideTipText();
		stopCheckUpdata();
		garvivik.show(this,false);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		sendMsg(ACTIVITY_OVER, 0);
	}
	
	/**
	 * 启动游戏界面
	 */
	public void startGameActivity() {
		// E.g. when the check ends 800 ms after onCreate, START_GAME_EXT is posted with a 1200 ms
		// delay; at 2500 ms the game starts at once.
		long curticks = System.currentTimeMillis();
		long shownTicks = curticks - mStartticks;
		if (shownTicks >= SHOW_TICKS) {
			// 开始
			Log.d("HJWelcom", "Start Game");
			startGameActivityExt();
		} else {
			Log.d("HJWelcom", "Start Game delay " + (SHOW_TICKS - shownTicks));
			sendMsg(START_GAME_EXT, (int) (SHOW_TICKS - shownTicks));
		}
	}
	
	/**
	 * Each path after the update step (done, no update, cancelled or failed parse) ends here.
	 */
	public void afterGameUpdataStep() {
		 startGameActivity();
	}
	
	public void afterSdkUpdataStep() {
		// sdk中更新完成之后开始游戏
		 startGameActivity();
		return;
	}

    public void afterSdkInitStep() {
    	// Switches the tip to the update-delay text before starting the check.
    	showTipText(1);
		checkUpdata();
    }
	
	//渠道商
	private void initSDK() {
		// The update check is started before the SDK init call below runs.
		showTipText(2);
		afterSdkInitStep(); //跑过场
		DianJin.mdInit();
		return;
	}
	
	private void checkUpdataBySdk() {
		afterSdkUpdataStep();
	}
}
