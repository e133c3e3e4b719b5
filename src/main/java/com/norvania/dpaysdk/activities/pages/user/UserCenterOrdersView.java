package com.norvania.dpaysdk.activities.pages.user;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResponseTypes.RechargeRecordsResponse;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.entity.DPayGoodsRecordItem;
import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.listener.DPayGetAccountDetailListener;
import com.norvania.dpaysdk.listener.DPaySwitchAccountListener;
import com.norvania.dpaysdk.page.Page;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.page.PageLoader;
import com.norvania.dpaysdk.request.AccountDetailTask;
import com.norvania.dpaysdk.resource.ResourceLookup;

/**
 * 用户中心：用户名、余额、已购买的商品
 */
public class UserCenterOrdersView extends Page {

	private TextView userNameView;
	private TextView balanceView;
	private ArrayAdapter<String> purchasedAdapter;
	private PageLoader balanceTask, purchasedLoader;

	private final PageTaskCallback purchasedCallback = new PageTaskCallback() {

		@Override
		public Object runInBackground(Object... params) {
			return PayApiFacade.getRechargeRecords(null, 0, 1, 20);
		}

		@Override
		public void onTaskComplete(String taskId, Object result, boolean errorDealt) {
			if (errorDealt) {
				return;
			}
			RechargeRecordsResponse response = (RechargeRecordsResponse) result;
			if (response.getResultCode() == ResultCode.SUCCESS) {
				purchasedAdapter.clear();
				for (DPayGoodsRecordItem item : response.getList()) {
					purchasedAdapter.add(item.goods.name + "  "
							+ String.format(ResourceLookup.getString("dpay_goods_number"), item.goods.count));
				}
			} else {
				showMessageText(response.getResultCode().message);
			}
		}
	};

	public UserCenterOrdersView(PageActivity activity) {
		super(activity);
	}

	@Override
	public String getTitle() {
		return ResourceLookup.getString("dpay_user_center");
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(ResourceLookup.getLayoutId("dpay_user_center"), null);
		userNameView = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_tv_username"));
		balanceView = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_tv_balance"));
		purchasedAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		((ListView) view.findViewById(ResourceLookup.getViewId("dpay_listview"))).setAdapter(purchasedAdapter);
		view.findViewById(ResourceLookup.getViewId("dpay_btn_user_bind_mail")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPageManager().pushPage(new UserCenterBindView(getActivity(), 1));
			}
		});
		view.findViewById(ResourceLookup.getViewId("dpay_btn_logout")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
		return view;
	}

	// 注销：不再自动登录，通知游戏（切换账号的回调），回到登录页
	private void logout() {
		DPayManager.switchAccount(new DPaySwitchAccountListener() {
			@Override
			public void onSwitchAccount() {
				DPayManager.resetUser();
				DPayConfigStore.getInstance().setAutoLogin(false);
				showMessageText(ResourceLookup.getString("dpay_logout_success"));
				getPageManager().show(new UserCenterLoginView(getActivity()));
			}
		});
	}

	@Override
	public void onShow() {
		super.onShow();
		userNameView.setText(DPayManager.getUserName());
		showBalance(DPayManager.getUserBalance());
		if (balanceTask == null) {
			balanceTask = new AccountDetailTask(new DPayGetAccountDetailListener() {
				@Override
				public void onGetAccountDetail(DPayResultCode result, float balance, float consumeTotal, float rechargeTotal) {
					if (result == DPayResultCode.SUCCESS) {
						showBalance(balance);
					}
				}
			});
			purchasedLoader = new PageLoader(purchasedCallback);
			addLoader(balanceTask);
			addLoader(purchasedLoader);
		}
		balanceTask.start();
		purchasedLoader.start();
	}

	private void showBalance(double balance) {
		balanceView.setText(Html.fromHtml(String.format(ResourceLookup.getString("dpay_balance_colon"),
				balance, DPayManager.getAppDetail().getCurrencyName())));
	}
}
