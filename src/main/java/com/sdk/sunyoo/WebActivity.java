/*
 * Shows a full-screen payment page: onCreate copies the order details from the launching Intent
 * into a map and adds the device id. It encodes the map with HttpUtils.toByteArray and POSTs it in
 * a WebView to the url extra. SdkWebViewClient routes every navigation back here, and this
 * activity loads the URL itself unless it carries the ALIPAY marker. SdkWebChromeClient drives a
 * progress dialog from load progress. The back button walks WebView history before finishing,
 * while the back-to-game button redeems the callback id and reports "0".
 */
package com.sdk.sunyoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends Activity implements SdkWebViewInterface {

	/**
	 * These two values are used for the inline error page in onReceivedErrorListener.
	 */
	final String mimeType = "text/html";
	final String encoding = "utf-8";

	private String get_url;
	private String uid;
	private String channel;
	private int url_Type;
	private String tradeNum;
	private String identityid;
	private String nickName;
	private String goodsId;
	private String goodsName;
	private String goodsNum;
	private String extension;
	private String amount;
	private String gameId;
	private String bindid;
	private String identitytype;
	private String imei;
	private long callbackId;

	/**
	 * Despite the name, this map is sent as the POST body, not as HTTP headers. Its keys follow
	 * the extras read in onCreate.
	 */
	public Map<String, String> headers;
	SdkWebChromeClient mWebChromeClient;
	SdkWebViewClient mWebViewClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 全屏，去除顶部手机信息栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before setContentView, which is why both requests come
		// first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(MResource.getIdByName(this, "layout",
				"sunyoo_web_pay"));

		Log.d("Aaron", "create WebActivity");

		headers = new HashMap<String, String>();

		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		channel = intent.getStringExtra("channel");
		get_url = intent.getStringExtra("url");
		url_Type = intent.getIntExtra("url_type", 1);
		tradeNum = intent.getStringExtra("customTradeNum");
		nickName = intent.getStringExtra("nickName");
		goodsId = intent.getStringExtra("goodsId");
		goodsName = intent.getStringExtra("goodsName");
		goodsNum = intent.getStringExtra("goodsNum");
		extension = intent.getStringExtra("extension");
		amount = intent.getStringExtra("amount");
		gameId = intent.getStringExtra("gameId");
		bindid = intent.getStringExtra("bindid");
		identitytype = intent.getStringExtra("identitytype");
		identityid = intent.getStringExtra("identityid");
		// A missing callback_id reads as 1, which is the first id CallbackManager issues.
		callbackId = intent.getLongExtra("callback_id",1);

		// These TelephonyManager reads need the READ_PHONE_STATE permission. The IMSI is only
		// logged, while the IMEI goes into the body under the key other.
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		String imsi = mTelephonyMgr.getSubscriberId();
		imei = mTelephonyMgr.getDeviceId();

		Log.i("IMSI", imsi + "");
		Log.i("IMEI", imei + "");

		// Each extra is put into the map even when it is null.
		headers.put("gameId", gameId);
		headers.put("uid", uid);
		headers.put("customTradeNum", tradeNum);
		headers.put("nickName", nickName);
		headers.put("channel", channel);
		headers.put("goodsId", goodsId);
		headers.put("goodsName", goodsName);
		headers.put("goodsNum", goodsNum);
		headers.put("extension", extension);
		headers.put("amount", amount);
		headers.put("bindid", bindid);
		headers.put("identitytype", identitytype);
		headers.put("identityid", identityid);
		headers.put("other", imei);

		mWebViewClient = new SdkWebViewClient();
		mWebViewClient.setContext(WebActivity.this);

		mWebChromeClient = new SdkWebChromeClient();

		mWebViewClient.setWebViewInterface(this);
		mWebChromeClient.setActivity(this);

		// The dialog is shown before loading starts and handed to the chrome client, which stops
		// it at progress 100. A toShow at progress 0 is ignored while the dialog is already
		// showing.
		BaseProcessDialog myProcessDialog = new BaseProcessDialog(this);
		myProcessDialog.toShow();
		mWebChromeClient.setDialog(myProcessDialog);

		final WebView webView = (WebView) findViewById(MResource.getIdByName(this, "id",
				"webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(mWebChromeClient);
		webView.setWebViewClient(mWebViewClient);

		// Together these settings lay the page out at its declared viewport width and zoom out to
		// fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		Button backbutton = (Button) findViewById(MResource.getIdByName(this, "id",
				"sunyoo_pay_sdk_back_btn"));

		backbutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (webView.canGoBack())
					webView.goBack();
				else
					finish();
			}
		});
		Button backToGameButton = (Button) findViewById(MResource.getIdByName(this, "id",
				"sunyoo_pay_sdk_backgame_btn"));

		backToGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Reports "0" to the payment caller and removes the entry, so each id is redeemed
				// once.
				CallbackManager.removeCallback(callbackId).onFinished("0");
				
				finish();
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		webView.setInitialScale(100);

		// 获取post参数PostData
		byte[] postData = HttpUtils.toByteArray(headers);

		// 执行postUrl方法，传入url和参数postData
		webView.postUrl(get_url, postData);
	}

	/**
	 * Pairs with onResume, which reloads the current page each time the activity resumes,
	 * including the first resume right after onCreate.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		WebView webView = (WebView) findViewById(MResource.getIdByName(this, "id",
				"webview"));
		webView.stopLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WebView webView = (WebView) findViewById(MResource.getIdByName(this, "id",
				"webview"));
		webView.reload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loading is stopped only when the activity is truly finishing, not during a configuration
		// change, and only if the WebView is still shown.
		if (isFinishing()) {
			WebView webView = (WebView) findViewById(MResource.getIdByName(this, "id",
					"webview"));
			if (webView.isShown()) {
				webView.stopLoading();
			}
		}

		System.gc();
	}

	@Override
	public void onBackPressed() {
		WebView webView = (WebView) findViewById(MResource.getIdByName(this, "id",
				"webview"));
		if (webView.canGoBack())
			webView.goBack();
		else
			finish();
	}

	@Override
	public void shouldOverrideUrlLoadingListener(String url) {
		// Called for every navigation SdkWebViewClient intercepts. A URL containing
		// ?pd_FrpId=ALIPAY, such as .../pay?pd_FrpId=ALIPAY&x=1, is not loaded and the current
		// page stays. Any other URL loads into the same WebView.
		if (url.indexOf("?pd_FrpId=ALIPAY") == -1) {
			WebView webView = (WebView) findViewById(MResource.getIdByName(this, "id",
					"webview"));
			webView.loadUrl(url);
		}
	}

	@Override
	public void onReceivedErrorListener(int errorCode, String description,
			String failingUrl) {
		WebView webView = (WebView) findViewById(MResource.getIdByName(this, "id",
				"webview"));
		// Replaces the failed page with a plain-text message rendered as HTML with about:blank as
		// its base.
		webView.loadDataWithBaseURL("about:blank", "网络忙碌，请稍后重试!",
				mimeType, encoding, "");
	}

	/**
	 * Left empty because no handling is needed here, but the interface requires an implementation.
	 */
	@Override
	public void onPageStartedListener(String url, Bitmap favicon) {

	}

	@Override
	public void onLoadResourceListener(String url) {

	}

	@Override
	public void onPageFinishedListener(String url) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("yang", "requestCode  =" + requestCode + "  resultCode  ="
				+ resultCode);
		// The page closes only when requestCode is 100 and resultCode is 10; any other pair is
		// only logged.
		if (requestCode == 100 && resultCode == 10) {
			finish();
		}
	}

}
