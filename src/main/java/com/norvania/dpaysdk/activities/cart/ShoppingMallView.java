package com.norvania.dpaysdk.activities.cart;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.activities.DPayUserCenterPages;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResponseTypes.GoodsListResponse;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.entity.DPayGoodsCategory;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.page.PageLoader;
import com.norvania.dpaysdk.resource.ResourceLookup;

/**
 * 商城首页：商品分类列表，点击分类进入商品列表
 */
public class ShoppingMallView extends CartButtonPage {

	private TextView greetingView;
	private TextView balanceView;
	private LinearLayout categoryLayout;
	private PageLoader loader;
	private boolean categoriesLoaded;

	private final PageTaskCallback loadCallback = new PageTaskCallback() {

		@Override
		public Object runInBackground(Object... params) {
			return PayApiFacade.getGoodsList(1, 20);
		}

		@Override
		public void onTaskComplete(String taskId, Object result, boolean errorDealt) {
			if (errorDealt) {
				return;
			}
			GoodsListResponse response = (GoodsListResponse) result;
			if (response.getResultCode() == ResultCode.SUCCESS) {
				categoriesLoaded = true;
				categoryLayout.removeAllViews();
				for (DPayGoodsCategory category : response.getList()) {
					categoryLayout.addView(createCategoryItem(category));
				}
			} else {
				showMessage("dpay_get_category_error");
			}
		}
	};

	public ShoppingMallView(PageActivity activity) {
		super(activity);
	}

	@Override
	public String getTitle() {
		return ResourceLookup.getString("dpay_shopping_mall");
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(ResourceLookup.getLayoutId("dpay_goods_category"), null);
		greetingView = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_hello"));
		balanceView = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_tv_balance"));
		categoryLayout = (LinearLayout) view.findViewById(ResourceLookup.getViewId("dpay_ll_goods_category"));
		return view;
	}

	@Override
	public void onShow() {
		super.onShow();
		if (DPayManager.isUserLoggedIn()) {
			greetingView.setText(String.format(ResourceLookup.getString("dpay_tv_hello"), DPayManager.getUserName()));
			balanceView.setText(Html.fromHtml(String.format(ResourceLookup.getString("dpay_tv_user_balance"),
					DPayManager.getUserBalance(), DPayManager.getAppDetail().getCurrencyName())));
			balanceView.setOnClickListener(null);
		} else {
			greetingView.setText(ResourceLookup.getString("dpay_tv_welcome"));
			balanceView.setText(Html.fromHtml(ResourceLookup.getString("dpay_tv_login")));
			balanceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DPayUserCenterPages.startTargetPage(getActivity(), 1);
				}
			});
		}
		if (!categoriesLoaded) {
			if (loader == null) {
				loader = new PageLoader(loadCallback);
				addLoader(loader);
			}
			loader.start();
		}
	}

	private View createCategoryItem(final DPayGoodsCategory category) {
		View item = LayoutInflater.from(getActivity()).inflate(ResourceLookup.getLayoutId("dpay_goods_category_item"),
				categoryLayout, false);
		((TextView) item.findViewById(ResourceLookup.getViewId("dpay_goods_name"))).setText(category.name);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putString("extra_consumption_type", "");
				args.putInt("extra_category_id", category.id);
				GoodsListPage page = new GoodsListPage(getActivity());
				page.setArguments(args);
				getPageManager().pushPage(page);
			}
		});
		return item;
	}
}
