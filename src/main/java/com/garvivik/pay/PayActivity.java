package com.garvivik.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

public class PayActivity extends Activity{
	
	private static final String TAG = "ZhiFuBaoActivity";
	private ImageView returnBtn;
	private ImageView zfbicon;
	private TextView content;
	private TextView name;
	private TextView charge_count_tip;
	private TextView charge_money;
	private ImageView ok;
	private LinearLayout layout_inputmoney;
	private ImageView moneyBtn;
	private EditText money_et;
	private LinearLayout lt_linearlayout1;
	private LinearLayout lt_linearlayout2;
	private LinearLayout lt_linearlayout3;
	private LinearLayout mm_linearlayout;
	private ImageView ok2;
	private ImageView cancel;
	private ProgressDialog progressDialog;
	private static PayActivity payactivity;
	private View view;

	private TextView button_01_01;
	private TextView button_01_02;
	private TextView button_01_03;
	private TextView button_01_04;
	
	private TextView button_02_01;
	private TextView button_02_02;
	private TextView button_02_03;
	private TextView button_02_04;
	
	private TextView button_03_01;
	private TextView button_03_02;
	private TextView button_03_03;
	private TextView button_03_04;
	
	private TextView button_04_01;
	private TextView button_04_02;
	private TextView button_04_03;
	private TextView button_04_04;
	
	private PopupWindow popuWindow;
	
	private ProgressDialog mProgress = null;
	
	private String fromId = "";
	private String uid = "";
	private String areaId = "";
	private String areaName = "";
	private String roleId = "";
	private String callbackInfo = "";
	private String cpRechargeText = "";
	private Double money = 0.00;

	public static Context context;
	private AlertDialog alertDialog;


	public static Activity getPaActivityActivity(){
		return payactivity;
	}
	
	private static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 30000:
					Toast.makeText(getPaActivityActivity(), "购买失败", Toast.LENGTH_LONG).show();
					break;
				case 20000:
					Toast.makeText(getPaActivityActivity(), "取消购买", Toast.LENGTH_LONG).show();
					break;
				case 10000:
					Toast.makeText(getPaActivityActivity(), "购买成功", Toast.LENGTH_SHORT).show();
					break;
				case 40000:
					Toast.makeText(getPaActivityActivity(), "正在执行，不要重复操作", Toast.LENGTH_LONG).show();
					break;
				case 50000:
					Toast.makeText(getPaActivityActivity(), "您还没有登陆，请先登陆", Toast.LENGTH_LONG).show();
					break;
				default:
				break;
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payactivity = this;
		context = this;
		if( PayResources.getContext() == null)
			PayResources.setContext(this);
		setContentView(PayResources.layout.yeah_zfb);
		returnBtn = (ImageView)this.findViewById(PayResources.id.yeah_zfb_return);
		ok = (ImageView)this.findViewById(PayResources.id.yeah_zfb_ok);
		content = (TextView)this.findViewById(PayResources.id.yeah_zfb_content);
		money_et = (EditText)this.findViewById(PayResources.id.yeah_zfb_money_et);
		moneyBtn = (ImageView)this.findViewById(PayResources.id.yeah_zfb_money_btn);
		ok2 = (ImageView)this.findViewById(PayResources.id.yeah_zfb_ok2);
		cancel = (ImageView)this.findViewById(PayResources.id.yeah_zfb_cancel);
		
		returnBtn.setOnClickListener(this.mOnClickListener);
		ok.setOnClickListener(this.mOnClickListener);
		moneyBtn.setOnClickListener(this.mOnClickListener);
		ok2.setOnClickListener(this.mOnClickListener);
		cancel.setOnClickListener(this.mOnClickListener);
		
		Intent intent = getIntent();
		if(intent != null){
			fromId = intent.getStringExtra("fromId");
			uid = intent.getStringExtra("uid");
			areaId = intent.getStringExtra("areaId");
			areaName = intent.getStringExtra("areaName");
			roleId = intent.getStringExtra("roleId");
			callbackInfo = intent.getStringExtra("callbackInfo");
			cpRechargeText = intent.getStringExtra("cpRechargeText");
			money = intent.getDoubleExtra("money", 0);
			String contentStr = getResources().getString(PayResources.string.yeah_zhi_fu_bao_content);
			content.setText(contentStr);

		}
		if(money>0){
			money_et.setText(""+money);
			money_et.setInputType(InputType.TYPE_NULL);
			moneyBtn.setVisibility(View.GONE);
		}
		
		initPopupWindow();
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if( id == PayResources.id.yeah_zfb_return ){
				finish();
			}else if(id ==  PayResources.id.yeah_zfb_ok ){
				visaPay();
			}else if(id == PayResources.id.yeah_zfb_money_btn ){
				showPopuWindow(v);
			}else if( id == PayResources.id.yeah_zfb_ok2 ){
				visaPay();
			}else if( id == PayResources.id.yeah_zfb_cancel ){
				finish();
			}else if( id == PayResources.id.yeah_button_01_01 ){
				popuWindow.dismiss();
				money_et.setText("10");
			}else if( id == PayResources.id.yeah_button_01_02 ){
				popuWindow.dismiss();
				money_et.setText("20");
			}else if( id == PayResources.id.yeah_button_01_03 ){
				popuWindow.dismiss();
				money_et.setText("30");
			}else if( id == PayResources.id.yeah_button_01_04 ){
				popuWindow.dismiss();
				money_et.setText("40");
			}else if( id == PayResources.id.yeah_button_02_01 ){
				popuWindow.dismiss();
				money_et.setText("50");
			}else if( id == PayResources.id.yeah_button_02_02 ){
				popuWindow.dismiss();
				money_et.setText("60");
			}else if( id == PayResources.id.yeah_button_02_03 ){
				popuWindow.dismiss();
				money_et.setText("70");
			}else if( id == PayResources.id.yeah_button_02_04 ){
				popuWindow.dismiss();
				money_et.setText("80");
			}else if( id == PayResources.id.yeah_button_03_01 ){
				popuWindow.dismiss();
				money_et.setText("90");
			}else if( id == PayResources.id.yeah_button_03_02 ){
				popuWindow.dismiss();
				money_et.setText("100");
			}else if( id == PayResources.id.yeah_button_03_03 ){
				popuWindow.dismiss();
				money_et.setText("200");
			}else if( id == PayResources.id.yeah_button_03_04 ){
				popuWindow.dismiss();
				money_et.setText("300");
			}else if( id == PayResources.id.yeah_button_04_01 ){
				popuWindow.dismiss();
				money_et.setText("400");
			}else if( id == PayResources.id.yeah_button_04_02 ){
				popuWindow.dismiss();
				money_et.setText("500");
			}else if( id == PayResources.id.yeah_button_04_03 ){
				popuWindow.dismiss();
				money_et.setText("800");
			}else if( id == PayResources.id.yeah_button_04_04 ){
				popuWindow.dismiss();
				money_et.setText("1000");
			}
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( popuWindow != null){
			popuWindow.dismiss();
		}
		if( mProgress != null)
			mProgress.dismiss();
	}
	
	private void showPopuWindow( View v ){
		ColorDrawable cd = new ColorDrawable(0x000000);
		popuWindow.setBackgroundDrawable(cd);
		Drawable drawable = getResources().getDrawable(PayResources.drawable.yeah_money_btn_bg_off);
		
		int width = drawable.getMinimumWidth()*4;
		int xoff = drawable.getMinimumWidth()*3;
		int height = drawable.getIntrinsicHeight()*4;
		popuWindow.setWidth(width);
		popuWindow.setHeight(height);
		popuWindow.showAsDropDown(v,-xoff,10);
		button_01_01.setOnClickListener(mOnClickListener);
		button_01_02.setOnClickListener(mOnClickListener);
		button_01_03.setOnClickListener(mOnClickListener);
		button_01_04.setOnClickListener(mOnClickListener);
		button_02_01.setOnClickListener(mOnClickListener);
		button_02_02.setOnClickListener(mOnClickListener);
		button_02_03.setOnClickListener(mOnClickListener);
		button_02_04.setOnClickListener(mOnClickListener);
		button_03_01.setOnClickListener(mOnClickListener);
		button_03_02.setOnClickListener(mOnClickListener);
		button_03_03.setOnClickListener(mOnClickListener);
		button_03_04.setOnClickListener(mOnClickListener);
		button_04_01.setOnClickListener(mOnClickListener);
		button_04_02.setOnClickListener(mOnClickListener);
		button_04_03.setOnClickListener(mOnClickListener);
		button_04_04.setOnClickListener(mOnClickListener);
	}
	
	private void initPopupWindow(){
		view = this.getLayoutInflater().inflate(PayResources.layout.yeah_popuwindow, null);
		popuWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popuWindow.setOutsideTouchable(true);
		button_01_01 = (TextView)view.findViewById(PayResources.id.yeah_button_01_01);
		button_01_02 = (TextView)view.findViewById(PayResources.id.yeah_button_01_02);
		button_01_03 = (TextView)view.findViewById(PayResources.id.yeah_button_01_03);
		button_01_04 = (TextView)view.findViewById(PayResources.id.yeah_button_01_04);

		button_02_01 = (TextView)view.findViewById(PayResources.id.yeah_button_02_01);
		button_02_02 = (TextView)view.findViewById(PayResources.id.yeah_button_02_02);
		button_02_03 = (TextView)view.findViewById(PayResources.id.yeah_button_02_03);
		button_02_04 = (TextView)view.findViewById(PayResources.id.yeah_button_02_04);
		
		button_03_01 = (TextView)view.findViewById(PayResources.id.yeah_button_03_01);
		button_03_02 = (TextView)view.findViewById(PayResources.id.yeah_button_03_02);
		button_03_03 = (TextView)view.findViewById(PayResources.id.yeah_button_03_03);
		button_03_04 = (TextView)view.findViewById(PayResources.id.yeah_button_03_04);
		
		button_04_01 = (TextView)view.findViewById(PayResources.id.yeah_button_04_01);
		button_04_02 = (TextView)view.findViewById(PayResources.id.yeah_button_04_02);
		button_04_03 = (TextView)view.findViewById(PayResources.id.yeah_button_04_03);
		button_04_04 = (TextView)view.findViewById(PayResources.id.yeah_button_04_04);
	}
	

	private void visaPay() {
		String moneyStr = money_et.getText().toString();
		if("".equals(moneyStr)){
			Toast.makeText(getApplicationContext(), "充值金额不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			float money = 0;
			try{
				BigDecimal bd = new BigDecimal(String.valueOf(moneyStr));
				money = bd.floatValue();
			}catch(NumberFormatException e){
			}
			if(money < 1){
				Toast.makeText(getApplicationContext(), "充值金额至少1元！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 对话框取消时向所属Activity发送返回键
	public static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;
		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
	
	
}
