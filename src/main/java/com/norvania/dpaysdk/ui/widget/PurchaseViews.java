package com.norvania.dpaysdk.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;
import com.norvania.dpaysdk.resource.ResourceLookup;

/**
 * 购买成功页面的商品条目与分隔线
 */
public class PurchaseViews {

	/**
	 * 商品条目：名称、单价、数量
	 */
	public static View createGoodsItem(Context context, DPayGoodsDetails goods) {
		View item = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("dpay_purchase_successed_item"), null);
		((TextView) item.findViewById(ResourceLookup.getViewId("dpay_goods_name"))).setText(goods.name);
		((TextView) item.findViewById(ResourceLookup.getViewId("dpay_tv_unit_price"))).setText(String.format(
				ResourceLookup.getString("dpay_goods_unit_price"), goods.getPrice(), DPayManager.getAppDetail().getCurrencyName()));
		((TextView) item.findViewById(ResourceLookup.getViewId("dpay_tv_goods_number"))).setText(String.format(
				ResourceLookup.getString("dpay_goods_number"), goods.count));
		return item;
	}

	/**
	 * 分隔线
	 */
	public static View createDivider(Context context) {
		View divider = new View(context);
		divider.setBackgroundDrawable(ResourceLookup.getDrawable("dpay_divider_line"));
		divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return divider;
	}
}
