/*
 * Adapter for the current user's shopping cart. On every count or item lookup it reads the cart
 * from the DPayPurchaseCache singleton by DPayManager.getUserId rather than holding its own copy.
 * Each row shows the item's name, unit price and count. Its buttons change the count in place on
 * the shared DPayGoodsDetails object or, after a confirmation dialog, remove the item from the
 * cache. Each such change is reported to the optional OnPurchaseChangeListener so the owner can
 * react to it.
 */
package com.norvania.dpaysdk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.DPayPurchaseCache;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;
import com.norvania.dpaysdk.resource.ResourceLookup;

public class ShoppingCartAdapter extends BaseAdapter{
	
	Context context;
	DPayPurchaseCache cartManager;
	protected LayoutInflater inflater;
	private OnPurchaseChangeListener purchaseListener;
	
	/**
	 * Called with the item whose count changed or which was removed.
	 */
	public interface OnPurchaseChangeListener {
		public void onPurchaseChanged(DPayGoodsDetails goods);
	}
	
	public ShoppingCartAdapter(Context context){
		this.context = context;
		this.cartManager = DPayPurchaseCache.getInstance();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return cartManager.getPurchases(DPayManager.getUserId()).size();
	}
	
	@Override
	public Object getItem(int position) {
		return getGoods(position);
	}
	
	public DPayGoodsDetails getGoods(int position) {
		// Out-of-range positions give null instead of throwing, and getItemId then reports 0.
		if(position >= 0 && position < getCount())
			return cartManager.getPurchases(DPayManager.getUserId()).get(position);
		return null;
	}
	@Override
	public long getItemId(int position) {
		DPayGoodsDetails g = getGoods(position);
		return g != null ? g.id : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CartViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(
					ResourceLookup.getLayoutId("dpay_shopping_cart_item"), parent, false);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (CartViewHolder) convertView.getTag();
		}
		DPayGoodsDetails goods = getGoods(position);
		bindItem(position, holder, goods);
		return convertView;
	}
	
	private void bindItem(final int position,final CartViewHolder holder,final DPayGoodsDetails goods){
		holder.goodsName.setText(goods.name);
		// Unit price to two decimals, e.g. 3.5 shows as 单价：3.50.
		holder.purchaseInfo.setText(String.format("单价：%1$.2f", goods.getPrice()));
		holder.numberEdit.setText(goods.count + "");
		// Type 2 items show a fixed count label in place of the edit box and the plus and minus
		// buttons, so their count cannot be changed from those buttons.
		if (goods.type == 2) {
			holder.narrowButton.setVisibility(View.GONE);
			holder.enlargeButton.setVisibility(View.GONE);
			holder.numberEdit.setVisibility(View.GONE);
			holder.defaultNum.setVisibility(View.VISIBLE);
		} else {
			holder.narrowButton.setVisibility(View.VISIBLE);
			holder.enlargeButton.setVisibility(View.VISIBLE);
			holder.numberEdit.setVisibility(View.VISIBLE);
			holder.defaultNum.setVisibility(View.GONE);
		}
		// Listeners are set on every bind and replace those of a recycled row, so each closure
		// captures this row's goods and position.
		holder.narrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count never drops below 1 here; at 1 the text is rewritten and the listener
				// is still notified with the unchanged item.
				if(goods.count>1){
					goods.count--;
				}
				holder.numberEdit.setText(goods.count + "");
				if(purchaseListener!=null)
					purchaseListener.onPurchaseChanged(goods);
			}
		});
		holder.enlargeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 999999 is the cap: at that count the increment is refused with a toast, and the
				// listener is not called.
				if(goods.count != 999999){
					goods.count++;
					holder.numberEdit.setText(goods.count + "");
					if(purchaseListener!=null)
						purchaseListener.onPurchaseChanged(goods);
				}else{
					Toast.makeText(context, ResourceLookup.getString("dpay_max_number") , Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.trashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete runs from the negative button, which carries the confirm label; the
				// positive button carries the cancel label and only dismisses the dialog.
				new AlertDialog.Builder(context)
						.setMessage(ResourceLookup.getString("dpay_confirm_delete"))
						.setPositiveButton(ResourceLookup.getString("dpay_cancel"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setNegativeButton(ResourceLookup.getString("dpay_confirm"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Removes the item by the position captured at bind time, notifies
								// the listener with the removed item, then redraws the list so the
								// rows rebind with their new positions.
								cartManager.removePurchaseAt(DPayManager.getUserId(), position);
								if(purchaseListener!=null)
									purchaseListener.onPurchaseChanged(goods);
								notifyDataSetChanged();
							}
						}).create().show();
			}
		});
	}
	
	public void setPurchaseChangeListener(OnPurchaseChangeListener listener) {
		this.purchaseListener = listener ;
	}

	private CartViewHolder createViewHolder(View view) {
		CartViewHolder holder  = new CartViewHolder();
		holder.goodsName = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_goods_name"));
		holder.purchaseInfo = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_tv_purchase_info"));
		holder.numberEdit = (EditText) view.findViewById(ResourceLookup.getViewId("dpay_goods_number"));
		holder.trashButton = (ImageButton) view.findViewById(ResourceLookup.getViewId("dpay_btn_trash"));
		holder.narrowButton = (ImageButton) view.findViewById(ResourceLookup.getViewId("dpay_narrow"));
		holder.enlargeButton = (ImageButton) view.findViewById(ResourceLookup.getViewId("dpay_enlarge"));
		holder.defaultNum = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_default_num"));
		return holder;
	}
	
	final static class CartViewHolder{
		TextView goodsName ;
		EditText numberEdit;
		ImageButton trashButton;
		ImageButton narrowButton;
		ImageButton enlargeButton;
		TextView purchaseInfo;
		TextView defaultNum;
	}

}
