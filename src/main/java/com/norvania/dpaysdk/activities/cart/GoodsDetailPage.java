/*
 * Shows one goods item with its name, prices, image and an editable quantity, and lets the user
 * buy it at once or add it to the cart. onShow takes the item from the "extra_goods" argument, and
 * refreshGoods draws what the item already holds. On the first call for this page instance,
 * refreshGoods also starts a background price lookup whose result replaces the item and runs
 * bindActions. bindActions sets the add-to-cart rule for the item's type and redraws the views.
 * The quantity field, the two step buttons and the text watcher keep goods.count in step with the
 * typed number, and Buy Now passes that count on to PurchaseConfirmPage.
 */
package com.norvania.dpaysdk.activities.cart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.DPayPurchaseCache;
import com.norvania.dpaysdk.activities.DPayUserCenterPages;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.api.GoodsPriceResponse;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.page.PageLoader;
import com.norvania.dpaysdk.resource.ResourceLookup;
import com.norvania.dpaysdk.utils.TextFormatter;
import com.norvania.dpaysdk.utils.image.ImageLoader;

import java.util.ArrayList;

public class GoodsDetailPage extends CartButtonPage {

	DPayGoodsDetails goods;
	private TextView title, description;
	private ImageView image;
	private ImageButton narrowButton, enlargeButton;
	private Button buyNowButton, addToCartButton;
	private EditText numberEdit;
	private TextView costPrice;
	private TextView discountPrice;
	/**
	 * Last quantity the text watcher accepted; bindGoodsInfo uses it to put a quantity above 1
	 * back into the field after goods.count has been reset.
	 */
	private int quantity;
	/**
	 * Created by the first refreshGoods; once it exists, later refreshes skip the price request
	 * and rebind from the item already held.
	 */
	private PageLoader loader;

    private final PageTaskCallback loadCallback = new PageTaskCallback() {

        // Sends a one-element id list, so the response is read as holding at most the price entry
        // for this item.
        @Override
        public Object runInBackground(Object... args) {
            ArrayList<Integer> goodsList = new ArrayList<Integer>();
            goodsList.add(goods.id);
            return PayApiFacade.getGoodsPrice(goodsList);
        }

        @Override
        public void onTaskComplete(String taskId, Object result, boolean dealed) {
            // The result is handled only when dealed is false; a non-success code shows the code's
            // own message text.
            if (!dealed) {
                GoodsPriceResponse value = (GoodsPriceResponse) result;
                if (value.getResultCode() == ResultCode.SUCCESS) {
                    ArrayList<DPayGoodsDetails> list = value.getGoodsList();
                    // An empty list leaves the current item and views as they were; otherwise the
                    // first entry replaces goods, so the returned price and details win over those
                    // passed in the arguments.
                    if (list.size() > 0) {
                        goods = list.get(0);
                        bindActions();
                    }
                } else {
                    showMessageText(value.getResultCode().message);
                }
            }
        }
    };

	public GoodsDetailPage(PageActivity activity) {
		super(activity);
	}

	@Override
	public void onShow() {
		super.onShow();
        DPayGoodsDetails newGoods = getArguments().getParcelable("extra_goods");
        // Reloads only when no item is held yet or the passed id differs, so coming back to the
        // page for the same item keeps the current quantity and views.
        if (goods == null || newGoods.id != goods.id) {
            goods = newGoods;
            refreshGoods();
        }
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		super.createView(inflater, container);
		View view = inflater.inflate(ResourceLookup.getLayoutId("dpay_goods_detail"), null);
		this.bindViews(view);
		return view;
	}

	@Override
	public String getTitle() {
		return ResourceLookup.getString("dpay_shopping_mall");
	}

	@Override
	public Dialog createDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		// Dialog 1 asks a logged-out user to log in: the button labelled cancel only dismisses it,
		// and the one labelled confirm opens page 2 of DPayUserCenterPages.
		case 1:
			dialog = new AlertDialog.Builder(this.getActivity())
				.setMessage(ResourceLookup.getString("dpay_goods_detail_login"))
				.setPositiveButton(ResourceLookup.getString("dpay_cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissDialogById(1);
					}
				})
				.setNegativeButton(ResourceLookup.getString("dpay_confirm"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DPayUserCenterPages.startTargetPage(getActivity(), 2);
					}
				})
				.create();
			break;
		default:
			dialog = super.createDialog(id, args);
			break;
		}
		return dialog;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig, LayoutInflater inflater, ViewGroup container) {
		// The old view tree is dropped, so the layout is inflated again and every field is rebound
		// before refreshGoods repaints it; super runs last, after the new view is attached.
		container.removeView(this.pageView);
		this.pageView = inflater.inflate(ResourceLookup.getLayoutId("dpay_goods_detail"), null);
		this.bindViews(pageView);
		refreshGoods();
		container.addView(pageView);
		super.onConfigurationChanged(newConfig, inflater, container);
	}

	private void bindViews(View view) {

        this.title = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_subtitle"));
        this.description = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_goods_description"));
		this.image = (ImageView) view.findViewById(ResourceLookup.getViewId("dpay_goods_image"));
		this.narrowButton = (ImageButton) view
				.findViewById(ResourceLookup.getViewId("dpay_narrow"));
		this.enlargeButton = (ImageButton) view
				.findViewById(ResourceLookup.getViewId("dpay_enlarge"));
		this.buyNowButton = (Button) view.findViewById(ResourceLookup.getViewId("dpay_buy_now"));
		this.addToCartButton = (Button) view
				.findViewById(ResourceLookup.getViewId("dpay_add_to_cart"));
		this.numberEdit = (EditText) view.findViewById(ResourceLookup
				.getViewId("dpay_goods_number"));
		// Runs on every edit; an empty field or a number below 1 is rewritten to "1", which fires
		// this watcher again with a valid value, e.g. typing 0 leaves count 1, quantity 1 and the
		// field showing "1".
		this.numberEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String goodNum = GoodsDetailPage.this.numberEdit.getText().toString();
				int num = 1;
				if (!TextUtils.isEmpty(goodNum)) {
					num = Integer.parseInt(goodNum);
					if (num > 0) {
						if (num != goods.count) {
							goods.count = num;
						}
					} else {
						num = 1;
						goods.count = num;
						GoodsDetailPage.this.numberEdit.setText(num + "");
					}
				} else {
					num = 1;
					goods.count = num;
					GoodsDetailPage.this.numberEdit.setText("1");
				}
				// Stored on every pass, so quantity matches the last number the watcher accepted.
				GoodsDetailPage.this.quantity = num;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		this.costPrice = (TextView) view.findViewById(ResourceLookup
				.getViewId("dpay_cost_price"));
		this.discountPrice = (TextView) view.findViewById(ResourceLookup
				.getViewId("dpay_discount_price"));

		narrowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drops the number by one only while it is above 1; the field's watcher has
				// already set the same count when the text changed.
				int currentNum = Integer.valueOf(numberEdit.getText().toString()
						.trim());
				if (currentNum > 1) {
					currentNum--;
					numberEdit.setText(currentNum + "");
				}
				goods.count = currentNum;
			}
		});
		this.enlargeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentNum = Integer.valueOf(numberEdit.getText().toString()
						.trim());
				// Steps up by one until the field reaches 999999, where a max-number message is
				// shown and the count stays as it is.
				if (currentNum != 999999) {
					currentNum++;
					numberEdit.setText(currentNum + "");
					goods.count = currentNum;
				} else {
					showMessage(ResourceLookup.getString("dpay_max_number"));
				}
			}
		});
		buyNowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Buy Now needs a logged-in user; the item, with its current count, goes to an
				// existing PurchaseConfirmPage if the page manager has one, else to a new page
				// pushed on top.
				if (DPayManager.isUserLoggedIn()) {
					Bundle args = new Bundle();
					args.putParcelable("extra_goods", goods);
					if (!getPageManager().showExistingPage(PurchaseConfirmPage.class.getSimpleName(), args)) {
						PurchaseConfirmPage page = new PurchaseConfirmPage(GoodsDetailPage.this.getActivity());
						page.setArguments(args);
						getPageManager().pushPage(page);
					}
				} else {
					showDialogById(1);
				}
			}
		});
	}

	/**
	 * Draws the known details and image straight away, then either starts the price fetch (while
	 * no loader exists) or rebinds actions at once from the current item.
	 */
	private void refreshGoods() {
		this.bindGoodsInfo();
		if (!TextUtils.isEmpty(goods.image)) {
			ImageLoader.displayImage(goods.image, this.image);
		}
		if (this.loader == null) {
			loader = new PageLoader(loadCallback);
			addLoader(loader);
			loader.execute(null, false, new Object[0]);
		} else {
			bindActions();
		}
	}

	/**
	 * Called after a price load and on later refreshes; sets the add-to-cart rule by goods.type,
	 * then redraws the description, details, image and quantity.
	 */
	void bindActions() {
		// Types other than 2 get visible quantity controls and may be added repeatedly until the
		// cache reports the item as maxed for this user.
		if (goods.type != 2) {
			numberEdit.setVisibility(View.VISIBLE);
			narrowButton.setVisibility(View.VISIBLE);
			enlargeButton.setVisibility(View.VISIBLE);
			addToCartButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The maxed check and the add both use the current user id, and the cart badge
					// is updated after each add.
					boolean isMax = DPayPurchaseCache.getInstance().isGoodMaxed(DPayManager.getUserId(), goods.id);
					if (!isMax) {
						DPayPurchaseCache.getInstance().addPurchase(DPayManager.getUserId(), goods);
						updateCartBadge();
						showMessage("dpay_add_shopping_cart_success");
					} else {
						GoodsDetailPage.this.showMessage(ResourceLookup
								.getString("dpay_max_number"));
					}
				}
			});
		} else {
			// goods of type 2 can be in the cart only once
			addToCartButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DPayPurchaseCache cache = DPayPurchaseCache.getInstance();
					int userId = DPayManager.getUserId();
					// Checked by containsPurchase rather than a count limit, so a second tap shows
					// the already-exists message instead of adding again.
					boolean isContain = cache.containsPurchase(userId, goods);
					if (!isContain) {
						cache.addPurchase(userId, goods);
						updateCartBadge();
						showMessage("dpay_add_shopping_cart_success");
					} else {
						// 提示已存在
						showMessage("dpay_has_exist_good");
					}
				}
			});
		}
        // The description goes through TextFormatter, into the "dpay_goods_detail_description"
        // format string, and is rendered as HTML.
        description
                .setText(Html.fromHtml(String.format(ResourceLookup
                        .getString("dpay_goods_detail_description"), TextFormatter
                        .format(goods.description))));
			this.bindGoodsInfo();
			if (!TextUtils.isEmpty(goods.image)) {
				ImageLoader.displayImage(goods.image, this.image);
			}
			// Written after bindGoodsInfo, so the field ends up showing goods.count as
			// bindGoodsInfo and the watcher left it.
			this.numberEdit.setText(goods.count + "");
	}

	/**
	 * Resets goods.count to 1 first; if an earlier quantity above 1 is held, writing it into the
	 * field makes the watcher set goods.count back, e.g. quantity 3 gives count 1, then 3.
	 */
	private void bindGoodsInfo() {
		this.goods.count = 1;
		this.title.setText(this.goods.name);
		if (this.quantity > 1) {
			this.numberEdit.setText(quantity + "");
		}
		// With a promotion price, the list price is drawn struck through and the discount line is
		// shown with the promotion price and currency name.
		if (this.goods.hasPromptionPrice()) {
			this.costPrice.getPaint().setFlags(
					Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			this.discountPrice.setVisibility(View.VISIBLE);
			this.discountPrice.setText(Html.fromHtml(String.format(
					ResourceLookup.getString("dpay_discount_price"),
					goods.promotionPrice, DPayManager.getAppDetail().getCurrencyName())));
		}
		this.costPrice.setText(String.format(ResourceLookup.getString("dpay_cost_price"),
				goods.price, DPayManager.getAppDetail().getCurrencyName()));
	}

}
