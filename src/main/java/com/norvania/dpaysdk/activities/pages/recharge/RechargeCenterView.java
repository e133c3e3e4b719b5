package com.norvania.dpaysdk.activities.pages.recharge;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.activities.DPayUserCenterPages;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResponseTypes.RechargeResponse;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.entity.DPayRechargeOrder;
import com.norvania.dpaysdk.listener.DPayGetRechargeStatusListener;
import com.norvania.dpaysdk.listener.DPayRechargeListener;
import com.norvania.dpaysdk.page.Page;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.page.PageLoader;
import com.norvania.dpaysdk.request.RechargeStatusTask;
import com.norvania.dpaysdk.resource.ResourceLookup;

/**
 * 充值中心：选择金额 → 生成充值订单 → 在页面内打开服务器的充值网页 → 离开时查询充值状态
 */
public class RechargeCenterView extends Page {

	/** 可选金额，名称与整数资源、控件ID相同 */
	private static final String[] AMOUNTS = { "dpay_ten", "dpay_thirty", "dpay_fifty", "dpay_one_hundred",
			"dpay_three_hundred", "dpay_five_hundred", "dpay_one_thousand", "dpay_two_thousand" };

	private TextView userNameView;
	private TextView balanceView;
	private TextView needAmountView;
	private RadioButton[] amountButtons = new RadioButton[AMOUNTS.length];
	private EditText otherAmountEdit;
	private View rechargeForm;
	private WebView webView;
	private DPayRechargeOrder order;
	private PageLoader loader;

	private final PageTaskCallback rechargeCallback = new PageTaskCallback() {

		@Override
		public Object runInBackground(Object... params) {
			return PayApiFacade.recharge(order);
		}

		@Override
		public void onTaskComplete(String taskId, Object result, boolean errorDealt) {
			if (errorDealt) {
				order = null;
				return;
			}
			RechargeResponse response = (RechargeResponse) result;
			if (response.getResultCode() != ResultCode.SUCCESS) {
				order = null;
				showMessageText(response.getResultCode().message);
				return;
			}
			order.rechargeId = response.getRechargeId();
			rechargeForm.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(response.getRechargeUrl());
			DPayRechargeListener listener = DPayManager.getRechargeListener();
			if (listener != null) {
				listener.onRechargeSubmitted(order);
			}
		}
	};

	public RechargeCenterView(PageActivity activity) {
		super(activity);
	}

	@Override
	public String getTitle() {
		return ResourceLookup.getString("dpay_recharge_center");
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(ResourceLookup.getLayoutId("dpay_recharge"), null);
		userNameView = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_tv_username"));
		balanceView = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_tv_balance"));
		needAmountView = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_need_charge_amount"));
		otherAmountEdit = (EditText) view.findViewById(ResourceLookup.getViewId("dpay_et_other_amount"));
		rechargeForm = view.findViewById(ResourceLookup.getViewId("dpay_rl_recharge"));
		webView = (WebView) view.findViewById(ResourceLookup.getViewId("dpay_webview"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		String pkg = getActivity().getPackageName();
		View.OnClickListener clearOtherAmount = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				otherAmountEdit.setText("");
			}
		};
		for (int i = 0; i < AMOUNTS.length; i++) {
			amountButtons[i] = (RadioButton) view.findViewById(ResourceLookup.getViewId(AMOUNTS[i]));
			amountButtons[i].setText(String.valueOf(getActivity().getResources().getInteger(
					getActivity().getResources().getIdentifier(AMOUNTS[i], "integer", pkg))));
			amountButtons[i].setOnClickListener(clearOtherAmount);
		}
		view.findViewById(ResourceLookup.getViewId("dpay_confirm_charge")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recharge();
			}
		});
		// 购物车、确认购买页面传入的差额
		Bundle extras = getActivity().getIntent().getExtras();
		int needAmount = extras == null ? 0 : extras.getInt("extra_recharge_amount", 0);
		if (needAmount > 0) {
			needAmountView.setText(String.format(ResourceLookup.getString("dpay_total_amount_tips"), needAmount,
					DPayManager.getAppDetail().getCurrencyName()));
			otherAmountEdit.setText(String.valueOf(needAmount));
		} else {
			needAmountView.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onShow() {
		super.onShow();
		userNameView.setText(DPayManager.getUserName());
		balanceView.setText(Html.fromHtml(String.format(ResourceLookup.getString("dpay_balance_colon"),
				DPayManager.getUserBalance(), DPayManager.getAppDetail().getCurrencyName())));
	}

	private int chosenAmount() {
		String other = otherAmountEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(other)) {
			return Integer.parseInt(other);
		}
		for (RadioButton button : amountButtons) {
			if (button.isChecked()) {
				return Integer.parseInt(button.getText().toString());
			}
		}
		return 0;
	}

	private void recharge() {
		if (!DPayManager.isUserLoggedIn()) {
			DPayUserCenterPages.startTargetPage(getActivity(), 1);
			return;
		}
		int amount = chosenAmount();
		if (amount <= 0) {
			showMessage("dpay_choose_amount_or_write");
			return;
		}
		// Sunyoo等调用方传入的订单号与附加数据
		Bundle extras = getActivity().getIntent().getExtras();
		order = new DPayRechargeOrder();
		order.uRechargeId = DPayConfigStore.getInstance().generateRechargeNumber();
		order.amount = amount;
		order.money = amount * DPayManager.getAppDetail().getCurrencyProportion();
		if (extras != null) {
			order.rechargeId = extras.getString("extra_recharge_order_id");
			order.extra = extras.getString("extra_recharge_extra");
		}
		if (loader == null) {
			loader = new PageLoader(rechargeCallback);
			addLoader(loader);
		}
		loader.start();
	}

	/**
	 * 离开页面时查询已提交订单的充值状态，并通知充值监听
	 */
	@Override
	public void onHide() {
		super.onHide();
		if (order == null || order.uRechargeId == null || webView.getVisibility() != View.VISIBLE) {
			return;
		}
		final DPayRechargeOrder submitted = order;
		order = null;
		new RechargeStatusTask(submitted.rechargeId, submitted.uRechargeId, new DPayGetRechargeStatusListener() {
			@Override
			public void onGetRechargeStatus(DPayResultCode result, int quantity, String extra) {
				if (result == DPayResultCode.SUCCESS) {
					submitted.status = quantity;
				}
				DPayRechargeListener listener = DPayManager.getRechargeListener();
				if (listener != null) {
					listener.onRechargeFinished(submitted);
				}
			}
		}).start();
	}
}
