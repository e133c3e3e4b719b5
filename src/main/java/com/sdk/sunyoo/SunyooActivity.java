/*
 * Builds and runs an in-game payment screen. onCreate reads the player, order and exchange-rate
 * extras from the launching Intent, reads the device IMSI and IMEI, and builds a row of pay-type
 * labels whose view ids run upward from 100. Clicking a label calls resetPayTypelable, which
 * rebuilds one shared detail RelativeLayout for that type: radio groups plus an editable amount, a
 * recharge-card number and password form, or, for quick pay, a background fetch of bound cards
 * whose result reaches the main thread through handler. The pay button reads the shared fields
 * payAmount, selectPayTypeIndex and whichever form was built last. It then hands name-value pairs
 * to AlipayClient, posts card details and polls for the order in doNonBankPay, or opens
 * WebActivity with a registered callback.
 */
package com.sdk.sunyoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sunyoo.payment.alipay.AlipayClient;
import com.sunyoo.payment.alipay.Constant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SunyooActivity extends Activity {


	/**
	 * Codes that worker threads put in Message.what; each value from 1 to 4 selects one case in
	 * handler.handleMessage, so a new code needs its own distinct value there.
	 */
	public static final int MSG_LOADING_BINGCARD_COMPLETE = 1;
	public static final int MSG_PAY_CARDPWD_COMPLETE = 2;
	public static final int MSG_PAY_CARDPWD_ORDERINFO_DELAY = 3;
	public static final int MSG_PAY_CARDPWD_FAIL = 4;

	/**
	 * amount 
	 */
	private int payAmount = 50; // person/yuan
	/**
	 * Replaced in onCreate by the parsed "exchangeRate" extra; the summary shows payAmount *
	 * exchangeRate game money, so 50 yuan at a rate of 10 shows 500.
	 */
	private int exchangeRate = 10; // person:gameMoney 1:10

	/**
	 * DATA
	 */
	private String[] amountStr = { "10元", "20元", "30元", "50元", "100元", "300元",
			"500元" };

	/**
	 * Parallel to payTypeID: index i of both arrays describes the same pay type, and the label
	 * view at index i gets view id i + 100.
	 */
	private String[] payTypeLableStr;

	/**
	 * resetPayTypelable and the pay button both branch on payTypeID[selectPayTypeIndex], so this
	 * array and payTypeLableStr must stay the same length and in the same order.
	 */
	private int[] payTypeID;

	/**
	 * Spinner entries for quick pay. The quick-pay fetch replaces this with one entry per bound
	 * card, followed by the add-card entry as the last item.
	 */
	private String[] quickPayBanks = { "添加银行卡" };
	/**
	 * Filled in onCreate from TelephonyManager; imei is later sent as the "other" header and as
	 * the identityid and imei extras.
	 */
	String imei = "";
	String imsi = "";
	/**
	 * Passed unchanged to WebActivity as the identitytype extra.
	 */
	String identitytype = "0";

	/**
	 * UI
	 */
	ImageView[] bankImageView;
	/**
	 * Shown before each network call and stopped by every case of handler.
	 */
	BaseProcessDialog progressDialog;

	/**
	 * status
	 */
	int bindCardNums;
	/**
	 * Parallel arrays filled from the server's cardlist: index i holds the bind id, last digits
	 * and name of the card shown at spinner position i.
	 */
	String[] qp_bindIds;
	String[] qp_cardLasts;
	String[] qp_cardNames;
	/**
	 * Spinner position from BindCardSpinnerSelectedListener. Positions 0 to bindCardNums - 1 pick
	 * a bound card; the add-card position, or -1 after a server error, makes the pay button send
	 * an empty bindid.
	 */
	int selectBindCardId;
	

	private TextView[] payTypeLableView;
	private TextView goodsInfoView;
	private Button btn_back, btn_pay;
	/**
	 * Index into payTypeID and payTypeLableView, derived by resetPayTypelable as label view id
	 * minus 100.
	 */
	private int selectPayTypeIndex;

	/**
	 * Order details copied from Intent extras in onCreate and forwarded unchanged in request
	 * params, headers or WebActivity extras.
	 */
	String uid, nickName, extension, channel, gameId, customTradeNum,
			goodsName, goodsId, goodsNum;
	// for no_bank_pay
	String cardNo, cardPwd;
	String cardAmt;
	String extendsion;
	/**
	 * Built by the card pay branch as "0" followed by the pay type code, so a code of 52 gives
	 * "052".
	 */
	String payWay;

	/**
	 * Id of the caller's callback, from the "callback_id" extra with -1 as the default; the back
	 * button removes the callback under this id and reports an empty string to it.
	 */
	private long callbackID;
	/**
	 * Rebuilt as a new map before each post and read by the worker threads that send it.
	 */
	public Map<String, String> headers;

	/**
	 * Empty after a successful bound-card fetch, which lets init_pay_quick build the quick-pay
	 * form. Otherwise it holds server or network error text, shown in place of that form or in the
	 * failure toast.
	 */
	String errInfo ="";

	/**
	 * Codes that identify each payment channel in payTypeID; the card branch sends them with a
	 * leading zero as payWay.
	 */
	final int PAY_TYPE_ZHIFUB = 67, // 支付宝
	PAY_TYPE_CMCC_CARD = 52, // 移动充值卡
	PAY_TYPE_CU_CARD = 53, // 联通卡
	PAY_TYPE_CT_CARD = 51, // 电信卡
	PAY_TYPE_BANK_CARD = 5, // 借记卡
	PAY_TYPE_CREDIT_CARD = 6, // 信用卡
	PAY_TYPE_QUICK_PAY = 66;// 快捷支付

	/**
	 * Recreated each time a form is rebuilt, so the pay button reads the fields of the most
	 * recently built form only.
	 */
	private EditText rechargeCardNoText, rechargeCardPwdText, input_EditText;

	/**
	 * Three columns of three buttons. Each column is its own RadioGroup, so the groups alone
	 * cannot keep a single choice across all nine buttons; mChangeRadio enforces that instead.
	 */
	public RadioGroup mRadioGroup1, mRadioGroup2, mRadioGroup3; 
	public RadioButton radioButton1,
			radioButton2,
			radioButton3,
			radioButton4,
			radioButton5,
			radioButton6,
			radioButton7,
			radioButton8,
			radioButton9;

	/**
	 * Number from 1 to 9 of the last radio button applied by mChangeRadio, 0 before any choice; a
	 * button whose number equals it is skipped.
	 */
	int checkindex;
	final String TAG = "Nolan";
	
	
	/**
	 * Order matters here: the changeHeight values must be set before initView builds forms that
	 * use them, exchangeRate must be parsed before updateOrderInfo runs, and setContentView must
	 * precede every findViewById.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog = new BaseProcessDialog(this);

		TelephonyManager mTelephonyMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		WindowManager windowManager = getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = windowManager.getDefaultDisplay();
		
		@SuppressWarnings("deprecation")
		int screenHeight = display.getHeight();
		Log.d("xx", ">>>>screenHeight" + screenHeight);
		// scale the row heights against a 600px reference height
		changeHeight1 = screenHeight * 100 / 600;
		// Multiplying before dividing keeps integer precision; a 1280px-high screen gives heights
		// of 213, 170 and 128, with the fractions truncated.
		changeHeight2 = screenHeight * 80 / 600;
		changeHeight3 = screenHeight * 60 / 600;
		// These telephony reads need the phone-state permission; a null result is logged as the
		// text "null".
		imsi = mTelephonyMgr.getSubscriberId();
		Log.i("IMSI", imsi + ">>>");
		imei = mTelephonyMgr.getDeviceId();
		Log.i("IMEI", imei + "<<<");
		
		Intent intent = getIntent();
		// Returns -1 when the launcher did not supply the extra.
		callbackID = intent.getLongExtra("callback_id", -1);
		nickName = intent.getStringExtra("userName");
		uid = intent.getStringExtra("uid");
		extension = intent.getStringExtra("extension");
		channel = intent.getStringExtra("channel");
		gameId = intent.getStringExtra("gameId");
		customTradeNum = intent.getStringExtra("customTradeNum");
		goodsName = intent.getStringExtra("goodsName");
		goodsId = intent.getStringExtra("goodsId");
		goodsNum = intent.getStringExtra("goodsNum");
		String exchangeRateStr = intent.getStringExtra("exchangeRate");
		// Integer.parseInt throws NumberFormatException when the extra is missing or not a decimal
		// integer, which ends onCreate before any view is built.
		exchangeRate = Integer.parseInt(exchangeRateStr);
		
		// The layout id is resolved by resource type and name through MResource rather than a
		// generated R constant.
		setContentView(  MResource.getIdByName(this, "layout", "sunyoo_pay"));

		// initData must run before initView, because initView adds the label views that initData
		// creates.
		initData();
		initRecourse();
		Log.d("xx", ">>>>uid" + uid);
		Log.d("xx", ">>>>extension" + extension);
		initView();

	}
   
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		// Any exception thrown while the platform restores saved view state is caught and dropped,
		// so the activity carries on with the views built in onCreate.
		try{
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			
		}
	}

	/**
	 * Creates one label view per pay type with view ids 100 to 104; the click listener turns these
	 * ids back into array indexes.
	 */
	protected void initData() {
		payTypeLableStr = new String[] {
				"支付宝", 
				"移动充值卡", 
				"联通卡", 
				"电信卡",
				"快捷支付"
				};
	

		payTypeID = new int[] { PAY_TYPE_ZHIFUB, PAY_TYPE_CMCC_CARD,
				PAY_TYPE_CU_CARD, PAY_TYPE_CT_CARD,  PAY_TYPE_QUICK_PAY
				};

		int len = payTypeID.length;
		payTypeLableView = new TextView[len];
		for (int i = 0; i < len; i++) {
			payTypeLableView[i] = new TextView(this);
			payTypeLableView[i].setTextColor(Color.parseColor("#9e5200"));
			payTypeLableView[i].setText(payTypeLableStr[i]);
			// Offsetting by 100 keeps these ids away from the small ids 1 to 10 that the detail
			// forms give their own children.
			payTypeLableView[i].setId(i + 100);
		}
	}

	protected void initRecourse() {

	}

	/**
	 * Adds the labels, looks up the summary views and buttons, then selects the first pay type, so
	 * the Alipay amount form is the one shown first.
	 */
	protected void initView() {

		LinearLayout pay_types_lineLayout = (LinearLayout) findViewById( MResource.getIdByName(this, "id", "sunyoo_pay_layout_types"));
		pay_types_lineLayout.setBackgroundColor(Color.parseColor("#f7f3ed"));
		// Loops over the label strings but indexes payTypeLableView, so both arrays need the same
		// length.
		for (int i = 0; i < payTypeLableStr.length; i++) {
			payTypeLableView[i].setWidth(LayoutParams.FILL_PARENT);
			payTypeLableView[i].setGravity(Gravity.CENTER);
			payTypeLableView[i].setOnClickListener(new payTypeLableclickListener());
			pay_types_lineLayout.addView(payTypeLableView[i]);
		}
		initSDK();

		Log.d("TAG", "onTextChanged--------------->12213431");
		userNameView = (TextView) findViewById( MResource.getIdByName(this, "id", "sunyoo_layout_user_name"));
		payAmountView = (TextView) findViewById( MResource.getIdByName(this, "id", "sunyoo_layout_pay_amount"));
		goodsInfoView = (TextView) findViewById( MResource.getIdByName(this, "id", "sunyoo_layout_goods_info"));

		// btn_pay must be found before resetPayTypelable runs below, because every form builder
		// sets the pay button text.
		btn_back = (Button) findViewById( MResource.getIdByName(this, "id", "sunyoo_pay_sdk_backgame_btn"));
		btn_back.setOnClickListener(btn_backGame_OnClickListener);
		btn_pay  = (Button) findViewById( MResource.getIdByName(this, "id", "sunyoo_pay_ok_btn"));
		btn_pay.setOnClickListener(btn_pay_OnClickListener);

		// pay type label ids start at 100, so this selects the first pay type
		resetPayTypelable(100);
		Log.d("TAG", "onTextChanged--------------->12112334");
		// Shows the summary for the starting amount of 50.
		updateOrderInfo(payAmount);
	}

	public void initSDK() {

	}

	public void init_pay_CreditCard() {
	}

	/**
	 * Builds a bank list under a header with id 1, placing each bankImageView icon at id i + 2 in
	 * rows of three; it then adds a hint below the last icon and relabels the pay button.
	 */
	public void init_pay_bankCard() {
		RelativeLayout layout = (RelativeLayout) findViewById( MResource.getIdByName(this, "id", "sunyoo_layout_pay_detail_info"));
		TextView supportCreditBankText = new TextView(this);
		supportCreditBankText.setText("目前仅支持以下银行的存蓄卡");
		supportCreditBankText.setId(1);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.setMargins(5, 5, 5, 5);
		layout.addView(supportCreditBankText, lp1);

		for (int i = 0; i < bankImageView.length; i++) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Rules per icon: i = 0 sits below the header; i = 1 or 2 sits right of the previous
			// icon; i = 3 or 6 starts a new row below the icon three places back; any other i goes
			// below the icon three back and right of the previous one. For example, i = 4 gets id
			// 6, below id 3 and right of id 5.
			int iconInlayID = i + 2;
			if (i == 0) {
				lp.setMargins(5, 5, 5, 5);
				lp.addRule(RelativeLayout.ALIGN_LEFT, 1);
				lp.addRule(RelativeLayout.BELOW, 1);
			} else if (i == 1 || i == 2) {
				lp.setMargins(5, 0, 5, 5);
				lp.addRule(RelativeLayout.ALIGN_TOP, iconInlayID - 1);
				lp.addRule(RelativeLayout.RIGHT_OF, iconInlayID - 1);
			} else if (i == 3 || i == 6) {
				lp.setMargins(0, 5, 5, 5);
				lp.addRule(RelativeLayout.ALIGN_LEFT, iconInlayID - 3);
				lp.addRule(RelativeLayout.BELOW, iconInlayID - 3);
			} else {
				lp.setMargins(5, 0, 5, 5);
				lp.addRule(RelativeLayout.BELOW, iconInlayID - 3);
				lp.addRule(RelativeLayout.RIGHT_OF, iconInlayID - 1);
				lp.addRule(RelativeLayout.ALIGN_TOP, iconInlayID - 1);
			}

			bankImageView[i].setId(iconInlayID);
			layout.addView(bankImageView[i], lp);
		}
		TextView pay_hint = new TextView(this);
		pay_hint.setText("单笔金额超过1000元时，请使用其他支付方式");
		pay_hint.setId(10);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp3.setMargins(5, 5, 5, 5);
		// Anchors the hint to the id of the final icon, so the hint follows however many icons
		// there are.
		lp3.addRule(RelativeLayout.BELOW, bankImageView[bankImageView.length - 1].getId());
		layout.addView(pay_hint, lp3);
		Button pay = (Button) findViewById( MResource.getIdByName(this, "id", "sunyoo_pay_ok_btn"));
		pay.setText("立即付款");
	}

	/**
	 * Defaults used until onCreate replaces them with screen-scaled values; each use casts them to
	 * int pixels.
	 */
	float changeHeight1 = 100.0F, changeHeight2 = 80.0F, changeHeight3 = 60.0F;
	private TextView userNameView;
	private TextView payAmountView;

	/**
	 * Rebuilds the detail area as a vertical chain: header id 1, amount spinner row id 2, card
	 * number row id 3 and password row id 4, each placed BELOW the previous id, followed by an
	 * info text; str becomes the header text.
	 */
	public void init_pay_recharge_card(String str) {
		RelativeLayout layout = (RelativeLayout) findViewById( MResource.getIdByName(this, "id", "sunyoo_layout_pay_detail_info"));
		// Clearing first lets ids 1 to 4 be reused, since RelativeLayout rules resolve only
		// against the current children.
		layout.removeAllViews();
		// New fields on every rebuild, so any typed card number or password is dropped when the
		// user switches pay types.
		rechargeCardNoText = new EditText(this);
		rechargeCardPwdText = new EditText(this);

		TextView supportCreditBankText = new TextView(this);
		supportCreditBankText.setText(str);
		supportCreditBankText.setId(1);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.setMargins(5, 5, 5, 5);
		layout.addView(supportCreditBankText, lp1);

		LinearLayout select_valueLayout = new LinearLayout(this);
		select_valueLayout.setId(2);
		select_valueLayout.setPadding(4, 0, 0, 0);

		// Every row uses the same named background drawable, looked up by name at run time.
		select_valueLayout.setBackgroundResource( MResource.getIdByName(this, "drawable", "sy_input"));
		select_valueLayout.setOrientation(LinearLayout.HORIZONTAL);
		select_valueLayout.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(15, 8, 15, 8);
		lp2.addRule(RelativeLayout.BELOW, 1);
		
		TextView valuelable = new TextView(this);
		valuelable.setPadding(8, 0, 0, 0);
		// An int argument makes TextView show the string resource with that id.
		valuelable.setText(MResource.getIdByName(this, "string", "syp_amount_lable_text"));

		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		valuelable.setGravity(Gravity.CENTER_VERTICAL);
		
		select_valueLayout.addView(valuelable, lp3);
		
		// Amounts are chosen from amountStr; AmountSpinnerSelectedListener maps the position back
		// to a number.
		Spinner spinner = new Spinner(this); // 兑换框
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, amountStr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter); 
		spinner.setOnItemSelectedListener(new AmountSpinnerSelectedListener());

		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		select_valueLayout.addView(spinner, lp4);
		layout.addView(select_valueLayout, lp2);
		
		
		LinearLayout card_no_Layout = new LinearLayout(this);
		card_no_Layout.setId(3);
		card_no_Layout.setPadding(4, 10, 0, 10);
		card_no_Layout.setBackgroundResource( MResource.getIdByName(this, "drawable", "sy_input"));
		card_no_Layout.setOrientation(LinearLayout.HORIZONTAL);
		card_no_Layout.setGravity(Gravity.CENTER_VERTICAL);
		card_no_Layout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, (int) changeHeight1));

		
		// addView below passes these params, so this row's height comes from changeHeight3 and its
		// place in the chain from BELOW 2.
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				(int) changeHeight3 
				);
		lp5.setMargins(15, 8, 15, 8);
		lp5.addRule(RelativeLayout.BELOW, 2);
		
		// 卡号标题
		TextView cardNolable = new TextView(this);
		cardNolable.setPadding(8, 0, 0, 0);
		cardNolable.setText( MResource.getIdByName(this, "string", "syp_cardno_lable_text"));
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardNolable.setGravity(Gravity.CENTER_VERTICAL);
		card_no_Layout.addView(cardNolable, lp6);
		

		// 卡号输入框
		rechargeCardNoText.setPadding(8, 0, 0, 0);
		rechargeCardNoText.setTextSize(15);
		rechargeCardNoText.setHint( MResource.getIdByName(this, "string", "syp_cardno_hints"));
		// Restricts the keyboard to digits; the pay button only checks that the field is
		// non-empty.
		rechargeCardNoText.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				(int) changeHeight2 
				);
		rechargeCardNoText.setGravity(Gravity.CENTER_VERTICAL);
		card_no_Layout.addView(rechargeCardNoText, lp7);
		layout.addView(card_no_Layout, lp5);
	

		LinearLayout card_pwd_Layout = new LinearLayout(this);
		card_pwd_Layout.setId(4);
		card_pwd_Layout.setPadding(4, 10, 0, 10);
		card_pwd_Layout.setBackgroundResource( MResource.getIdByName(this, "drawable", "sy_input"));
		card_pwd_Layout.setOrientation(LinearLayout.HORIZONTAL);
		card_pwd_Layout.setGravity(Gravity.CENTER_VERTICAL);
		card_pwd_Layout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, (int) changeHeight1));

		
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				(int) changeHeight3
				);
		lp8.setMargins(15, 8, 15, 8);
		lp8.addRule(RelativeLayout.BELOW, 3);
		
		TextView pwdlable = new TextView(this);
		pwdlable.setPadding(8, 0, 0, 0);
		pwdlable.setText( MResource.getIdByName(this, "string", "syp_cardpwd_lable_text"));
		LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardNolable.setGravity(Gravity.CENTER_VERTICAL);
		card_pwd_Layout.addView(pwdlable, lp9);
		

		// 密码输入框
		rechargeCardPwdText.setPadding(8, 0, 0, 0);
		rechargeCardPwdText.setTextSize(15);
		rechargeCardPwdText.setHint( MResource.getIdByName(this, "string", "syp_cardpwd_hints"));
		rechargeCardPwdText.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				(int) changeHeight2
				);
		rechargeCardPwdText.setGravity(Gravity.CENTER_VERTICAL);
		card_pwd_Layout.addView(rechargeCardPwdText, lp10);
		layout.addView(card_pwd_Layout, lp8);

		
		// 说明字样
		TextView moreInfo = new TextView(this);
		moreInfo.setText( MResource.getIdByName(this, "string", "syp_recharge_card_info"));
		RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp11.setMargins(5, 5, 5, 5);
		lp11.addRule(RelativeLayout.BELOW, 4);
		layout.addView(moreInfo, lp11);
		btn_pay.setText("立即付款");

	}


	/**
	 * Rebuilds the detail area with nine fixed amounts in three radio columns, plus an editable
	 * amount field and a unit label. Column one holds 10, 100 and 1000, column two 20, 200 and
	 * 2000, and column three 50, 500 and 3000, so the rows read 10/20/50, 100/200/500 and
	 * 1000/2000/3000.
	 */
	public void init_pay_zhifubao() {

		RelativeLayout layout = (RelativeLayout) findViewById( MResource.getIdByName(this, "id", "sunyoo_layout_pay_detail_info"));
		layout.removeAllViews();

		// All three groups share mChangeRadio, which clears every button before applying the new
		// choice.
		mRadioGroup1 = new RadioGroup(this);
		mRadioGroup2 = new RadioGroup(this);
		mRadioGroup3 = new RadioGroup(this);

		mRadioGroup1.setOnCheckedChangeListener(mChangeRadio);
		mRadioGroup2.setOnCheckedChangeListener(mChangeRadio);
		mRadioGroup3.setOnCheckedChangeListener(mChangeRadio);

		radioButton1 = new RadioButton(this);
		radioButton1.setText("10元");
		radioButton1.setTextColor(Color.BLACK);

		radioButton2 = new RadioButton(this);
		radioButton2.setText("20元");
		radioButton2.setTextColor(Color.BLACK);

		radioButton3 = new RadioButton(this);
		radioButton3.setText("50元");
		radioButton3.setTextColor(Color.BLACK);

		radioButton4 = new RadioButton(this);
		radioButton4.setText("100元");
		radioButton4.setTextColor(Color.BLACK);

		radioButton5 = new RadioButton(this);
		radioButton5.setText("200元");
		radioButton5.setTextColor(Color.BLACK);

		radioButton6 = new RadioButton(this);
		radioButton6.setText("500元");
		radioButton6.setTextColor(Color.BLACK);

		radioButton7 = new RadioButton(this);
		radioButton7.setText("1000元");
		radioButton7.setTextColor(Color.BLACK);

		radioButton8 = new RadioButton(this);
		radioButton8.setText("2000元");
		radioButton8.setTextColor(Color.BLACK);

		radioButton9 = new RadioButton(this);
		radioButton9.setText("3000元");
		radioButton9.setTextColor(Color.BLACK);

		input_EditText = new EditText(this); // 兑换框

		TextView selectAmountImpromtText = new TextView(this);
		selectAmountImpromtText.setText("请选择充值额度");
		selectAmountImpromtText.setId(1);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.setMargins(5, 5, 5, 5);
		layout.addView(selectAmountImpromtText, lp1);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(5, 5, 5, 5);
		lp2.addRule(RelativeLayout.BELOW, 1);

		// The index argument fixes the top-to-bottom order inside each column.
		mRadioGroup1.addView(radioButton1, 0);
		mRadioGroup1.addView(radioButton4, 1);
		mRadioGroup1.addView(radioButton7, 2);

		// set Id
		mRadioGroup1.setId(2);
		// Ids 2, 3 and 4 let the next column sit RIGHT_OF the previous one, and let the "您将充值"
		// text sit BELOW column one.
		layout.addView(mRadioGroup1, lp2);

		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp3.setMargins(5, 5, 5, 5);
		lp3.addRule(RelativeLayout.BELOW, 1);
		lp3.addRule(RelativeLayout.RIGHT_OF, 2);

		mRadioGroup2.addView(radioButton2, 0);
		mRadioGroup2.addView(radioButton5, 1);
		mRadioGroup2.addView(radioButton8, 2);

		// set Id
		mRadioGroup2.setId(3);
		layout.addView(mRadioGroup2, lp3);

		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp4.setMargins(5, 5, 5, 5);
		lp4.addRule(RelativeLayout.BELOW, 1);
		lp4.addRule(RelativeLayout.RIGHT_OF, 3);

		mRadioGroup3.addView(radioButton3, 0);
		mRadioGroup3.addView(radioButton6, 1);
		mRadioGroup3.addView(radioButton9, 2);

		// set Id
		mRadioGroup3.setId(4);
		layout.addView(mRadioGroup3, lp4);

		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp5.setMargins(5, 5, 5, 5);
		lp5.addRule(RelativeLayout.BELOW, 2);
		TextView textView = new TextView(this);
		textView.setText("您将充值");
		textView.setId(5);
		layout.addView(textView, lp5);

		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) changeHeight2
				);
		lp6.addRule(RelativeLayout.BELOW, 2);
		lp6.addRule(RelativeLayout.RIGHT_OF, 5);

		// The text is set before the watcher is attached, so filling in the current amount does
		// not trigger a reparse.
		input_EditText.setText(String.valueOf(payAmount));
		input_EditText.setWidth(150);
		input_EditText.setPadding(5, 0, 0, 0);
		input_EditText.setId(6);
		input_EditText.setTextSize(15);

		// From here on, each edit is parsed into payAmount by inputEditWatcher.
		input_EditText.addTextChangedListener(inputEditWatcher);
		input_EditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(input_EditText, lp6);

		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) changeHeight2
				);
		lp7.setMargins(5, 5, 5, 5);
		lp7.addRule(RelativeLayout.BELOW, 2);
		lp7.addRule(RelativeLayout.RIGHT_OF, 6);
		TextView textView1 = new TextView(this);
		textView1.setText("元");
		layout.addView(textView1, lp7);
		btn_pay.setText("确认无误后去支付宝付款");
	}

	/**
	 * When errInfo is empty, builds the bound-card spinner (id 1), a prompt (id 2), the three
	 * amount columns (ids 3 to 5), a label (id 6) and the amount field (id 7). Every id is one
	 * higher than in init_pay_zhifubao because the spinner takes id 1. Otherwise it shows only
	 * errInfo.
	 */
	public void init_pay_quick() {

		RelativeLayout layout = (RelativeLayout) findViewById( MResource.getIdByName(this, "id", "sunyoo_layout_pay_detail_info"));
		layout.removeAllViews();
		
	// errInfo is set by the fetch thread in resetPayTypelable, which sends the message that calls
	// this method only after it finishes.
	if (errInfo == null || errInfo.equals("")) {
			
		
		Spinner spinner = new Spinner(this);

		for (int i = 0; i < quickPayBanks.length; i++) {
			Log.d(TAG, "quickPayBanks:"+i+" "+quickPayBanks[i]);
		}
		
		// Uses whatever quickPayBanks holds now: the single add-card entry before any fetch, or
		// the fetched cards followed by the add-card entry.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, quickPayBanks);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter); // 加载适配器
		// The spinner's selection is stored as selectBindCardId and later read by the pay button.
		spinner.setOnItemSelectedListener(new BindCardSpinnerSelectedListener());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		spinner.setId(1);
		lp.setMargins(5, 5, 5, 5);
		layout.addView(spinner, lp);

		
		mRadioGroup1 = new RadioGroup(this);
		mRadioGroup2 = new RadioGroup(this);
		mRadioGroup3 = new RadioGroup(this);

		mRadioGroup1.setOnCheckedChangeListener(mChangeRadio);
		mRadioGroup2.setOnCheckedChangeListener(mChangeRadio);
		mRadioGroup3.setOnCheckedChangeListener(mChangeRadio);

		radioButton1 = new RadioButton(this);
		radioButton1.setText("10元");
		radioButton1.setTextColor(Color.BLACK);

		radioButton2 = new RadioButton(this);
		radioButton2.setText("20元");
		radioButton2.setTextColor(Color.BLACK);

		radioButton3 = new RadioButton(this);
		radioButton3.setText("50元");
		radioButton3.setTextColor(Color.BLACK);

		radioButton4 = new RadioButton(this);
		radioButton4.setText("100元");
		radioButton4.setTextColor(Color.BLACK);

		radioButton5 = new RadioButton(this);
		radioButton5.setText("200元");
		radioButton5.setTextColor(Color.BLACK);

		radioButton6 = new RadioButton(this);
		radioButton6.setText("500元");
		radioButton6.setTextColor(Color.BLACK);

		radioButton7 = new RadioButton(this);
		radioButton7.setText("1000元");
		radioButton7.setTextColor(Color.BLACK);

		radioButton8 = new RadioButton(this);
		radioButton8.setText("2000元");
		radioButton8.setTextColor(Color.BLACK);

		radioButton9 = new RadioButton(this);
		radioButton9.setText("3000元");
		radioButton9.setTextColor(Color.BLACK);

		input_EditText = new EditText(this); // 兑换框

		TextView selectAmountImpromtText = new TextView(this);
		selectAmountImpromtText.setText("请选择充值额度");
		// The prompt takes id 2 here, so the columns below are anchored BELOW 2 instead of BELOW
		// 1.
		selectAmountImpromtText.setId(2);
		RelativeLayout.LayoutParams lp2_hint = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2_hint.setMargins(5, 5, 5, 5);
		lp2_hint.addRule(RelativeLayout.BELOW, 1);
		layout.addView(selectAmountImpromtText, lp2_hint);

		RelativeLayout.LayoutParams lp2_1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2_1.setMargins(5, 5, 5, 5);
		lp2_1.addRule(RelativeLayout.BELOW, 2);

		mRadioGroup1.addView(radioButton1, 0);
		mRadioGroup1.addView(radioButton4, 1);
		mRadioGroup1.addView(radioButton7, 2);

		// set Id
		mRadioGroup1.setId(3);
		layout.addView(mRadioGroup1, lp2_1);

		RelativeLayout.LayoutParams lp2_2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2_2.setMargins(5, 5, 5, 5);
		lp2_2.addRule(RelativeLayout.BELOW, 2);
		lp2_2.addRule(RelativeLayout.RIGHT_OF, 3);
		mRadioGroup2.addView(radioButton2, 0);
		mRadioGroup2.addView(radioButton5, 1);
		mRadioGroup2.addView(radioButton8, 2);

		// set Id
		mRadioGroup2.setId(4);
		layout.addView(mRadioGroup2, lp2_2);

		RelativeLayout.LayoutParams lp2_3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2_3.setMargins(5, 5, 5, 5);
		lp2_3.addRule(RelativeLayout.BELOW, 2);
		lp2_3.addRule(RelativeLayout.RIGHT_OF, 4);

		mRadioGroup3.addView(radioButton3, 0);
		mRadioGroup3.addView(radioButton6, 1);
		mRadioGroup3.addView(radioButton9, 2);

		// set Id
		mRadioGroup3.setId(5);
		layout.addView(mRadioGroup3, lp2_3);
		
		
		
		
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp3.setMargins(5, 5, 5, 5);
		lp3.addRule(RelativeLayout.BELOW, 3);
		TextView textView = new TextView(this);
		textView.setText("您将充值");
		textView.setId(6);
		layout.addView(textView, lp3);

		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) changeHeight2
				);
		lp4.addRule(RelativeLayout.BELOW, 3);
		lp4.addRule(RelativeLayout.RIGHT_OF, 6);

		input_EditText.setText(String.valueOf(payAmount));
		input_EditText.setWidth(150);
		input_EditText.setPadding(5, 0, 0, 0);
		input_EditText.setId(7);
		input_EditText.setTextSize(15);

		input_EditText.addTextChangedListener(inputEditWatcher);
		input_EditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(input_EditText, lp4);

		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) changeHeight2
				);
		lp5.setMargins(5, 5, 5, 5);
		lp5.addRule(RelativeLayout.BELOW, 3);
		lp5.addRule(RelativeLayout.RIGHT_OF, 7);
		TextView textView1 = new TextView(this);
		textView1.setText("元");
		layout.addView(textView1, lp5);
		btn_pay.setText("确认无误后去付款");
		
	} else {
		// Shows the server's error code and message as plain text in place of the form.
		TextView textView1 = new TextView(this);
		textView1.setText(errInfo);
		layout.addView(textView1);
		btn_pay.setText("刷新快捷支付信息");
	}
		
	}

	/**
	 * Expects a label view id from 100 to 104; other ids fall outside payTypeLableView and throw
	 * ArrayIndexOutOfBoundsException. It resets every background, highlights the chosen label and
	 * rebuilds the detail area. For quick pay, the rebuild waits until the fetch thread posts
	 * MSG_LOADING_BINGCARD_COMPLETE.
	 */
	public void resetPayTypelable(int id) {
		Log.d(TAG, "clickPayType id ="+id);

		int len = payTypeLableView.length;
		for (int i = 0; i < len; i++) {
			payTypeLableView[i]
					.setBackgroundResource( MResource.getIdByName(this, "drawable", "sunyoo_pay_type_unselect"));
		}
		// For example, id 104 gives index 4 and code 66, which is quick pay.
		selectPayTypeIndex = id - 100;
		payTypeLableView[selectPayTypeIndex]
				.setBackgroundResource( MResource.getIdByName(this, "drawable", "sunyoo_pay_type_select"));

		int payType = payTypeID[selectPayTypeIndex];
		if (payType == PAY_TYPE_ZHIFUB) {
			init_pay_zhifubao();
		} else if (payType == PAY_TYPE_CMCC_CARD) {
			init_pay_recharge_card("请使用移动冲值卡冲值");
		} else if (payType == PAY_TYPE_CU_CARD) {
			init_pay_recharge_card("请使用联通冲值卡冲值");
		} else if (payType == PAY_TYPE_CT_CARD) {
			init_pay_recharge_card("请使用电信冲值卡冲值");
		} else if (payType == PAY_TYPE_BANK_CARD) {
			init_pay_bankCard();
		} else if (payType == PAY_TYPE_CREDIT_CARD) {
			init_pay_CreditCard();
		} else if (payType == PAY_TYPE_QUICK_PAY) {

			// Stopped by the MSG_LOADING_BINGCARD_COMPLETE case in handler.
			progressDialog.toShow();
			// The HTTP call runs on a worker thread because the platform rejects network use on
			// the main thread; results are stored in fields and the UI is rebuilt via handler.
			new Thread(new Runnable() {
				public void run() {

					try {
						// The request carries the player id, the extension and the device IMEI
						// under "other".
						headers = new HashMap<String, String>();
						headers.put("uid", uid);
						headers.put("extension", extension);
						headers.put("other", imei);

						String strResult = HttpUtils.doHttpPost(
								Constant.bang_Card_Url, headers, "utf-8");
						Log.d(TAG, "递交卡号请求" + strResult);
						JSONObject jsonObject;
						if (strResult != null) {
							try {
								
								// A body that contains the text "error_code" is read as an error
								// object with error_code and error_msg; any other body must hold a
								// "cardlist" array of objects with bindid, card_last and
								// card_name.
								if (strResult.indexOf("error_code") == -1) {
									
									jsonObject = new JSONObject(strResult);
									JSONArray cardlist = jsonObject
											.getJSONArray("cardlist");

									bindCardNums = cardlist.length();
									Log.d("NOLan", "银行卡的数量"+bindCardNums);

									// With zero cards the qp arrays are left as they were, but the
									// loop below never reads them.
									if (bindCardNums != 0) {
										qp_bindIds = new String[bindCardNums];
										qp_cardLasts = new String[bindCardNums];
										qp_cardNames = new String[bindCardNums];
									}
									// One slot more than the card count for the add-card entry;
									// two cards give three entries, with the add-card entry at
									// index 2.
									quickPayBanks = new String[bindCardNums + 1];
									for (int i = 0; i < bindCardNums; i++) {

										jsonObject = cardlist
												.getJSONObject(i);

										qp_bindIds[i] = jsonObject
												.getString("bindid");
										qp_cardLasts[i] = jsonObject
												.getString("card_last");
										qp_cardNames[i] = jsonObject
												.getString("card_name");
										// Spinner text is the card name followed by its last
										// digits in parentheses.
										quickPayBanks[i] = qp_cardNames[i]
												+ "(尾号" + qp_cardLasts[i]
												+ ")";
									}

									quickPayBanks[bindCardNums] = "添加银行卡";
									
									// Clearing errInfo makes init_pay_quick build the full form on
									// this rebuild.
									errInfo = "";
								}else {
									
									jsonObject = new JSONObject(strResult);
									// -1 makes the pay button send an empty bindid until the user
									// picks a spinner entry.
									selectBindCardId = -1;
									errInfo = "error_code:" + jsonObject.getString("error_code") + " error_info:"+
									jsonObject.getString("error_msg");
									
								}
							} catch (JSONException e) {
								// On malformed JSON, errInfo and the card arrays keep their
								// previous values.
								e.printStackTrace();
							}

						}
						Log.d(TAG, strResult);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Sent after every caught outcome, so the dialog is stopped and the quick-pay
					// area is rebuilt whether or not the fetch worked.
					Message msg = handler.obtainMessage();
					msg.what = MSG_LOADING_BINGCARD_COMPLETE;
					handler.sendMessage(msg);
				}
			}).start();
		}

	}

	/**
	 * Only onTextChanged acts. It parses the whole field into payAmount and refreshes the summary,
	 * and any text that is not a valid int sets payAmount to 0.
	 */
	private TextWatcher inputEditWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("TAG", "onTextChanged--------------->");

			// Reads the field rather than s; by the time onTextChanged runs, both hold the same
			// text.
			String str = input_EditText.getText().toString();
			Log.d("TAG", "onTextChanged--------------->11");
			try {
				Log.d("TAG", "onTextChanged--------------->12");
				payAmount = Integer.parseInt(str);
				Log.d("TAG", "onTextChanged--------------->121");
				updateOrderInfo(payAmount);
			} catch (Exception e) {
				// Reached for empty text, non-digits, or values beyond int range such as
				// "99999999999"; all of these give 0, which the Alipay branch rejects as below 1
				// yuan.
				payAmount = 0;
				updateOrderInfo(payAmount);
			}

		}
	};

	/**
	 * Builds the summary from the field payAmount rather than from its argument, so callers set
	 * payAmount before calling.
	 */
	public void updateOrderInfo(int id) {

		Log.d("TAG", "onTextChanged--------------->122222");

		userNameView.setText("用户：" + nickName);
		Log.d("TAG", "onTextChanged--------------->122334");
		// With payAmount 30 and exchangeRate 10, this reads 30元 = 300游戏币.
		payAmountView.setText("金额：" + payAmount + "元" + " = "
				+ (payAmount * exchangeRate) + "游戏币");
		Log.d("TAG", "onTextChanged--------------->12344542");
		goodsInfoView.setText("(充值比例 1:" + exchangeRate + ")");
		Log.d("TAG", "onTextChanged--------------->1224355");
		
	}

	/**
	 * Branches on the selected pay type code. Alipay needs payAmount of at least 1; card types
	 * need a non-empty number and password; quick pay always launches WebActivity.
	 */
	protected View.OnClickListener btn_pay_OnClickListener = new View.OnClickListener() { // 提交方法

		@Override
		public void onClick(View v) {

			int payType = payTypeID[selectPayTypeIndex];
			if (payType == PAY_TYPE_ZHIFUB) {

				// payAmount is 0 after an empty or invalid entry, which lands here.
				if (payAmount < 1) {
					Toast.makeText(SunyooActivity.this,
							"充值金额最低为1元", Toast.LENGTH_SHORT)
							.show();
				} else {
					
					// goodsId is sent as subject and goodsName as body, alongside the amount as
					// total_fee.
					List<NameValuePair> params = new ArrayList<NameValuePair>(); 
					params.add(new BasicNameValuePair("uid", uid));
					params.add(new BasicNameValuePair("nickName", nickName));
					params.add(new BasicNameValuePair("extension", extension));
					params.add(new BasicNameValuePair("channel", channel));
					params.add(new BasicNameValuePair("gameId", gameId));
					params.add(new BasicNameValuePair("subject", goodsId));
					params.add(new BasicNameValuePair("body", goodsName));
					params.add(new BasicNameValuePair("goodsNum", goodsNum));
					params.add(new BasicNameValuePair("customTradeNum",customTradeNum));
					params.add(new BasicNameValuePair("total_fee", payAmount + ""));
					AlipayClient.getInstance(SunyooActivity.this).sendPayInfo(
						params);
				}

			} else if (payType == PAY_TYPE_CMCC_CARD
					|| payType == PAY_TYPE_CT_CARD
					|| payType == PAY_TYPE_CU_CARD) {
				// The number is checked before the password, so only the first missing field is
				// reported.
				cardNo = rechargeCardNoText.getText().toString();
				cardPwd = rechargeCardPwdText.getText().toString();
				if (cardNo.equals("")) {
					Toast.makeText(
							SunyooActivity.this,
							getString( MResource.getIdByName(
							SunyooActivity.this, "string", "syp_cardno_empty")),
							 Toast.LENGTH_SHORT).show();
				} else if (cardPwd.equals("")) {
					Toast.makeText(
							SunyooActivity.this,
							getString( MResource.getIdByName(SunyooActivity.this,
							"string", "syp_cardpwd_empty")),
							 Toast.LENGTH_SHORT).show();
				} else {
					// Stopped by whichever message doNonBankPay sends when it gets a response or
					// an IOException.
					progressDialog.toShow();
					headers = new HashMap<String, String>(); 
					headers.put("gameId", gameId);
					headers.put("customTradeNum", customTradeNum);
					headers.put("uid", uid); 
					headers.put("extension", extension);
					headers.put("nickName", nickName); 
					headers.put("channel", channel); 
					headers.put("extendsion", extendsion);
					headers.put("goodsId", goodsId); 
					headers.put("goodsName", goodsName);
					// This branch always sends goodsNum as "0" and uses payAmount for both cardAmt
					// and price.
					headers.put("goodsNum", String.valueOf(0)); 

					headers.put("cardAmt", String.valueOf(payAmount));
					headers.put("price", String.valueOf(payAmount));
							headers.put("cardNo", cardNo);
							headers.put("cardPwd", cardPwd);
							// For the mobile card code 52, this gives "052".
							payWay = (String.valueOf(0))
									+ payTypeID[selectPayTypeIndex]; 
							headers.put("payWay", payWay); 
							doNonBankPay(headers);
						}
			} else if (payType == PAY_TYPE_BANK_CARD) {

			} else if (payType == PAY_TYPE_CREDIT_CARD) {

			} else if (payType == PAY_TYPE_QUICK_PAY) {


				Log.d(TAG, "准备使用快捷支付 ");
				Intent intent = new Intent(SunyooActivity.this,
						WebActivity.class);
				// The id returned for siDispatcherCallBack lets WebActivity report back and close
				// this screen.
				long id = CallbackManager.addCallback(siDispatcherCallBack); 
				intent.putExtra("callback_id", id);
				
				
				// Only an in-range position sends a bound card's id; the add-card entry, -1 or a
				// position from a stale list sends an empty bindid.
				if (selectBindCardId >= 0 && selectBindCardId < bindCardNums) { // 使用已经绑定的卡
					intent.putExtra("bindid", qp_bindIds[selectBindCardId]);
				} else {
					intent.putExtra("bindid", "");
				}

				intent.putExtra("uid", uid);
				Log.i("xx", "extension" + " >>>> " + extension);
				intent.putExtra("channel", channel);

				// url_type 1 is passed unchanged to WebActivity.
				intent.putExtra("url", Constant.quick_Pay_Url);
				intent.putExtra("url_type", 1);
				intent.putExtra("gameId", gameId);
				intent.putExtra("customTradeNum", customTradeNum);
				
				// The IMEI is sent both as identityid and as imei.
				intent.putExtra("identityid", imei);
				intent.putExtra("identitytype", identitytype);
				
				intent.putExtra("imei", imei);

				intent.putExtra("nickName", nickName);
				
				intent.putExtra("goodsId", goodsId);
				intent.putExtra("goodsName", goodsName);
				intent.putExtra("goodsNum", goodsNum);
				
				intent.putExtra("extension", extension);
				intent.putExtra("amount", "" + payAmount);
				
				startActivity(intent);

			}
		}

	};

	/**
	 * Closes this screen only when the result is exactly "0"; a null result makes equals throw
	 * NullPointerException.
	 */
	protected SIDispatcherCallback siDispatcherCallBack = new SIDispatcherCallback() {
		@Override
		public void onFinished(String result) { // 关闭activity 返回给游戏
			if (result.equals("0")) {
				finish();
			}
		}
	};

	protected View.OnClickListener btn_backGame_OnClickListener = new View.OnClickListener() { // 结束当前activity

		@Override
		public void onClick(View v) { // 重写点击事件的方法
			Log.d(TAG, "click the backGame button");
			// Reports an empty result to the callback registered under callbackID before closing.
			CallbackManager.removeCallback(callbackID).onFinished(""); 
			finish();
		}
	};

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the main
	 * looper, where the view and toast changes below are allowed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "in the handleMessage");
			switch (msg.what) {
			case MSG_LOADING_BINGCARD_COMPLETE:
				progressDialog.toStop();
				init_pay_quick();
				break;
			case MSG_PAY_CARDPWD_COMPLETE:
				progressDialog.toStop();
				// order_info holds the body of the last successful order query.
				Toast.makeText(SunyooActivity.this, order_info, Toast.LENGTH_SHORT)
				.show();
				break;
			case MSG_PAY_CARDPWD_ORDERINFO_DELAY:
				progressDialog.toStop();
				Toast.makeText(SunyooActivity.this, "由于网络延时，请等待1-10分钟到账", Toast.LENGTH_SHORT)
				.show();
				break;
			case MSG_PAY_CARDPWD_FAIL:
				progressDialog.toStop();
				Toast.makeText(SunyooActivity.this, errInfo, Toast.LENGTH_SHORT)
				.show();
				break;
			}
		}
	}; 

	/**
	 * Each label's view id is i + 100, which resetPayTypelable turns back into the pay type index.
	 */
	class payTypeLableclickListener implements View.OnClickListener { 

		@Override
		public void onClick(View v) {

			Log.d(TAG, "payTypeLabelclickListern");
			
			resetPayTypelable(v.getId());

		}
	}

	class AmountSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

			Log.d("TAG", "onTextChanged--------------->1212233333333");
			// Parallel to amountStr, so position 3 gives 50.
			int[] payAmounts = { 10, 20, 30, 50, 100, 300, 500 };
			payAmount = payAmounts[position];
			Log.d("TAG", "onTextChanged--------------->12112324535");
			updateOrderInfo(payAmount);

		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * Stores the spinner position; the pay button checks it against bindCardNums before using it
	 * as an index.
	 */
	class BindCardSpinnerSelectedListener implements AdapterView.OnItemSelectedListener { 

		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {


			selectBindCardId = position;
			
		}

		public void onNothingSelected(AdapterView<?> parent) {
 

		}
	}

	/**
	 * Clears all nine buttons, because they span three RadioGroups and checking one does not
	 * uncheck the others.
	 */
	public void resetCheck() {
		radioButton1.setChecked(false); 
		radioButton2.setChecked(false); 
		radioButton3.setChecked(false); 
		radioButton4.setChecked(false); 
		radioButton5.setChecked(false); 
		radioButton6.setChecked(false); 
		radioButton7.setChecked(false); 
		radioButton8.setChecked(false); 
		radioButton9.setChecked(false); 
	}

	/**
	 * Clears all buttons, then checks the chosen one, records its number in checkindex and writes
	 * its amount to payAmount and the amount field. The setChecked calls can re-enter this
	 * listener, and checkindex stops the button just applied from being applied again.
	 */
	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() { 

		public void onCheckedChanged(RadioGroup group, int checkedId) { 

			Log.i("nolan", "clickIndex " + checkindex);
			resetCheck(); 

			if (checkindex != 1 && radioButton1.getId() == checkedId) {

				radioButton1.setChecked(true);
				checkindex = 1;
				payAmount = 10; 
				// setText fires inputEditWatcher, which reparses the field into payAmount and
				// refreshes the summary, so the text written here is the value that ends up in
				// payAmount.
				input_EditText.setText("10");


			} else if (checkindex != 2 && radioButton2.getId() == checkedId) {

				radioButton2.setChecked(true);
				payAmount = 20; 
				input_EditText.setText("20");
				checkindex = 2;

			} else if (checkindex != 3 && radioButton3.getId() == checkedId) {

				radioButton3.setChecked(true);
				payAmount = 50; 
				input_EditText.setText("50");
				checkindex = 3;

			} else if (checkindex != 4 && radioButton4.getId() == checkedId) {

				radioButton4.setChecked(true);
				payAmount = 100; 
				input_EditText.setText("100");
				checkindex = 4;

			} else if (checkindex != 5 && radioButton5.getId() == checkedId) {

				radioButton5.setChecked(true);
				payAmount = 20; 
				input_EditText.setText("200");
				checkindex = 5;

			} else if (checkindex != 6 && radioButton6.getId() == checkedId) {

				radioButton6.setChecked(true);
				payAmount = 500; 
				input_EditText.setText("500");
				checkindex = 6;

			} else if (checkindex != 7 && radioButton7.getId() == checkedId) {

				radioButton7.setChecked(true);
				payAmount = 1000; 
				input_EditText.setText("1000");
				checkindex = 7;

			} else if (checkindex != 8 && radioButton8.getId() == checkedId) {

				radioButton8.setChecked(true);
				payAmount = 2000; 
				input_EditText.setText("2000");
				checkindex = 8;

			} else if (checkindex != 9 && radioButton9.getId() == checkedId) {

				radioButton9.setChecked(true);
				payAmount = 3000; 
				input_EditText.setText("3000");
				checkindex = 9;

			}

		}
	};

	/**
	 * Written by the polling thread in doNonBankPay and shown by handler in the completion toast.
	 */
	String order_info = "";

	/**
	 * For odd dip the sum 2 * dip + 1 shifted right once gives dip, so 7 gives 15 >> 1 = 7. For
	 * even dip, 8 gives 16 >> 1 = 8. A negative odd dip has remainder -1 and takes the even
	 * branch; above Integer.MAX_VALUE / 2 the doubled sum overflows.
	 */
	public int dipToPix(int dip) {
		int pix;
		if (dip % 2 == 1) {
			pix = (dip + 1 + dip) >> 1; 
		} else {
			pix = (dip + dip) >> 1; 
		}
		return pix;
	}

	/**
	 * On a worker thread, posts the shared headers field that the pay button filled just before
	 * the call. On success it polls the order query URL; each outcome is reported to handler, and
	 * the card fields are then cleared.
	 */
	private void doNonBankPay(final Map<String, String> params) {

		new Thread(new Runnable() {

			public void run() {

				try {
					String strResult = HttpUtils.doHttpPost(
							Constant.nonBank_Pay_Url, headers, "utf-8");
					Log.d(TAG, "获得提交订单的情况" + strResult);
					JSONObject jsonObject;
					if (strResult != null) {
						try {
							// The response must hold result, info and tradeNum; a missing key
							// throws JSONException and the user gets the busy message.
							jsonObject = new JSONObject(strResult);
							boolean result = jsonObject.getBoolean("result");
							String info = jsonObject.getString("info");
							String orderNum = jsonObject.getString("tradeNum");
							Log.d(TAG, "提交订单已成功");

							// Polls once a second. A non-empty answer on attempts 1 to 9 sends
							// MSG_PAY_CARDPWD_COMPLETE. The 10th attempt sends
							// MSG_PAY_CARDPWD_ORDERINFO_DELAY regardless of its answer, so the
							// loop lasts about ten seconds at most.
							if (result) { // 需要获取订单结构
								boolean flag = true;
								int times = 0;
								order_info = "";
								while (flag) { // 轮询直到获得订单信息或超过次数
									order_info = HttpUtils.doHttpGet(
											Constant.query_order_url
													+ "?tradeNum=" + orderNum,
											"utf-8");
									times++;
									if (times < 10) {
										if (!(order_info == null || order_info
												.equals(""))) {
											Message msg = handler
													.obtainMessage();
											msg.what = MSG_PAY_CARDPWD_COMPLETE;
											handler.sendMessage(msg);
											flag = false;
										}
									} else {
										Message msg = handler
												.obtainMessage();
										msg.what = MSG_PAY_CARDPWD_ORDERINFO_DELAY;
										handler.sendMessage(msg);
										flag = false;

									}
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								}
								Log.d(TAG, "已成功请求订单"
										+ order_info);

							} else {
								// The server's info text becomes the failure toast.
								errInfo = info;
							
								Message msg = handler.obtainMessage();
								msg.what = MSG_PAY_CARDPWD_FAIL;
								handler.sendMessage(msg);									
							}
							// Clears only the stored copies; the EditTexts keep what the user
							// typed.
							cardNo="";
							cardPwd="";
						} catch (JSONException e) {
							// Malformed JSON is reported to the user as the network-busy message.
							e.printStackTrace();
							errInfo = "网络忙碌，请稍后重试!";
							handler.sendEmptyMessage(MSG_PAY_CARDPWD_FAIL);
						}

					}
					Log.d(TAG, strResult);
				} catch (MalformedURLException e) {
					// These two exceptions send no message to handler, and neither does a null
					// strResult, so in those cases progressDialog is not stopped here; an
					// IOException sends the busy message.
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					errInfo = "网络忙碌，请稍后重试!";
					handler.sendEmptyMessage(MSG_PAY_CARDPWD_FAIL);
				}
			}

		}).start();

	}

}
