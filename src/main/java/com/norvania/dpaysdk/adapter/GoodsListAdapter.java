/*
 * ListView adapter that shows a list of DPayGoodsDetails, each row holding a name, a price with
 * the app's currency name, and an image. getView inflates the row layout by name through
 * ResourceLookup only when no recycled view is passed in. It keeps the row's views in a
 * GoodsViewHolder tag, and bindGoods fills them from the item at that position.
 */
package com.norvania.dpaysdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;
import com.norvania.dpaysdk.resource.ResourceLookup;
import com.norvania.dpaysdk.utils.image.ImageLoader;

import java.util.ArrayList;

/**
 * 商品列表
 */
public class GoodsListAdapter extends BaseAdapter{

	protected ArrayList<DPayGoodsDetails> goodsList = null;
	private LayoutInflater inflater;
	
	public GoodsListAdapter(Context context,ArrayList<DPayGoodsDetails> goods) {
		// A null list becomes an empty one, so getCount returns 0; otherwise the caller's list is
		// kept by reference, and changes to it appear after notifyDataSetChanged.
		if (goods == null) {
			goodsList = new ArrayList<DPayGoodsDetails>();
		} else {
			goodsList = goods;
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return getGoods(position);
	}
	
	public DPayGoodsDetails getGoods(int position){
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(ResourceLookup.getLayoutId("dpay_goods_list_item"), parent, false);
			holder = createViewHolder(convertView);
			convertView.setTag(holder); 
		} else {
			holder =  (GoodsViewHolder) convertView.getTag();
		}
		// Reset first so a recycled row does not keep the previous item's picture, which matters
		// when this item's image string is empty and no load is started.
		holder.image.setImageDrawable(ResourceLookup.getDrawable("dpay_default_image"));
		bindGoods(position, holder);
		return convertView;
	}
	
	private GoodsViewHolder createViewHolder(View view) {
		GoodsViewHolder holder = new GoodsViewHolder();
		holder.image = (ImageView) view.findViewById(ResourceLookup.getViewId("dpay_goods_image"));
		holder.name = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_goods_name"));
		holder.price = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_discount_price"));
		return holder;
	}
	
	private void bindGoods(int position, GoodsViewHolder holder) {
		DPayGoodsDetails goods = getGoods(position);
		holder.name.setText(goods.name);
		// Two decimals followed by the currency name, e.g. price 12.5 with currency name coins
		// gives 12.50coins.
		holder.price.setText(String.format("%1$.2f%2$s",goods.getPrice(),DPayManager.getAppDetail().getCurrencyName()));
		if (!TextUtils.isEmpty(goods.image)) {
			ImageLoader.loadImage(goods.image, holder.image);
		}
	}
	
	public final static class GoodsViewHolder {
		public TextView name ;
		public ImageView image ;
		public TextView price ;
	}

}
