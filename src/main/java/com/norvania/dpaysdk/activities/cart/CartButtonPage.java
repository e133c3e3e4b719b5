/*
 * Adds a shopping-cart button with a count badge to the right side of the header of each page that
 * extends this class. The button view is inflated once and then reused. Tapping it raises the
 * existing cart page or pushes a new one. The badge is recomputed from the current user's cached
 * purchases each time the page is shown.
 */
package com.norvania.dpaysdk.activities.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.DPayPurchaseCache;
import com.norvania.dpaysdk.resource.ResourceLookup;
import com.norvania.dpaysdk.page.Page;
import com.norvania.dpaysdk.page.PageActivity;

public abstract class CartButtonPage extends Page {
    private View cartButtonView;
    protected TextView cartCountView;

    public CartButtonPage(PageActivity pageActivity) {
        super(pageActivity);
    }

    @Override
    public View createRightContent(LayoutInflater inflater,
                                   ViewGroup container) {
        // Inflates only on the first call and returns the same view afterwards, so the click
        // listener and cartCountView are bound once.
        if (cartButtonView == null) {
            cartButtonView = inflater.inflate(
                    ResourceLookup.getLayoutId("dpay_btn_shopping_cart"), null);
            bindViews(cartButtonView);
        }
        return cartButtonView;
    }

    private void bindViews(View root) {
        root.findViewById(ResourceLookup.getViewId("dpay_btn_submit")).setOnClickListener(
 new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // A new ShoppingCartPage is pushed only when bringToFront returns false for
                    // that class's simple name.
                    if (!CartButtonPage.this.getPageManager().bringToFront
                            (ShoppingCartPage.class.getSimpleName(), null)) {
                        // new instance of shopping cart page
                        final ShoppingCartPage shoppingCartPage = new ShoppingCartPage
                                (CartButtonPage.this.getActivity());
                        CartButtonPage.this.getPageManager().pushPage(shoppingCartPage);
                    }
            }
        });
        cartCountView = (TextView) root.findViewById(ResourceLookup.getViewId("dpay_list_num"));
    }

    /**
     * cartCountView is assigned only in bindViews, so this relies on createRightContent having
     * run. With three cached purchases the badge reads 3, and with none it is hidden.
     */
    protected void updateCartBadge() {
        if (DPayPurchaseCache.getInstance()
                .getPurchases(DPayManager.getUserId()).size() > 0) {
            cartCountView.setText(String.valueOf(DPayPurchaseCache.getInstance().getPurchases(DPayManager.getUserId()).size()));
            cartCountView.setVisibility(View.VISIBLE);
        } else {
            cartCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShow() {
        super.onShow();

        // Runs on every show so that changes made to the cart on other pages reach the badge.
        updateCartBadge();
    }

}
