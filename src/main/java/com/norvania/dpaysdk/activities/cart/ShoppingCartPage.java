/*
 * Shows the current user's cart from DPayPurchaseCache with a greeting header, a running total and
 * a pay button, and carries out the payment. The total is kept in totalPrice and recomputed by
 * calculateTotal when the page is shown, when the adapter reports a change, and when goods are
 * removed through the dialog. Tapping pay sends a user with id 0 to login, sends a user short of
 * funds to recharge, and otherwise runs paymentTask in the background. The task's result either
 * updates the cached user and opens PurchaseSuccessPage, offers to drop the goods the server
 * reports, or shows the server's message.
 */
package com.norvania.dpaysdk.activities.cart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.DPayPurchaseCache;
import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.adapter.ShoppingCartAdapter;
import com.norvania.dpaysdk.adapter.ShoppingCartAdapter.OnPurchaseChangeListener;
import com.norvania.dpaysdk.activities.DPayRechargeCenterPages;
import com.norvania.dpaysdk.activities.DPayUserCenterPages;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.PayGoodsResponse;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.resource.ResourceLookup;
import com.norvania.dpaysdk.entity.DPayGoods;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;
import com.norvania.dpaysdk.entity.DPayUser;
import com.norvania.dpaysdk.page.Page;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.page.PageLoader;
import com.norvania.dpaysdk.utils.DecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ShoppingCartPage extends Page {

    private TextView greetingView;
    private TextView balanceView;
    private TextView totalPaymentView;
    Button payButton;
    private ListView goodsListView;
    private ShoppingCartAdapter cartAdapter;
    /**
     * Sum of price times count over the cached cart, stored as a double; only calculateTotal
     * writes it.
     */
    private double totalPrice;
    /**
     * Created on the first payment that reaches the server, then reused for later payments.
     */
    private PageLoader payTask;

    public ShoppingCartPage(PageActivity pageActivity) {
        super(pageActivity);
    }

    @Override
    public String getTitle() {
        return ResourceLookup.getString("dpay_shopping_cart");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Computes the total before any view exists; onShow recomputes it and writes it to the
        // screen.
        calculateTotal();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        final View contentView = inflater
                .inflate(ResourceLookup.getLayoutId("dpay_shopping_cart"), null);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onShow() {
        super.onShow();

        updateHeader();
        // Refreshes both the list and the total on every show, because the cached cart can change
        // while this page is not shown.
        cartAdapter.notifyDataSetChanged();
        calculateTotal();
        totalPaymentView.setText(Html.fromHtml(String.format(ResourceLookup.getString("dpay_total_payment"),
                totalPrice, DPayManager.getAppDetail().getCurrencyName())));
    }

    private void bindViews(View root) {
        greetingView = (TextView) root.findViewById(ResourceLookup.getViewId("dpay_hello"));
        balanceView = (TextView) root.findViewById(ResourceLookup.getViewId("dpay_tv_balance"));
        totalPaymentView = (TextView) root.findViewById(ResourceLookup.getViewId("dpay_total_payment"));
        payButton = (Button) root.findViewById(ResourceLookup.getViewId("dpay_btn_payment_now"));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        goodsListView = (ListView) root.findViewById(ResourceLookup.getViewId("dpay_listview"));
        cartAdapter = new ShoppingCartAdapter(getActivity());
        // The listener recomputes and redisplays the total each time the adapter reports a changed
        // purchase.
        cartAdapter.setPurchaseChangeListener(goodsChangeListener);
        goodsListView.setAdapter(cartAdapter);
    }

    // Shows the user's name and balance, or a login prompt when no user is logged in.
    private void updateHeader() {
        final boolean userLoggedIn = DPayManager.isUserLoggedIn();
        if (userLoggedIn) {
            setHeader(String.format(ResourceLookup.getString("dpay_tv_hello"), DPayManager
                            .getUserName()),
                    String.format(ResourceLookup
                            .getString("dpay_tv_user_balance"), DPayManager
                            .getUserBalance(), DPayManager
                            .getAppDetail().getCurrencyName()), null);
        } else {
            setHeader(ResourceLookup.getString("dpay_tv_welcome"),
                    ResourceLookup.getString("dpay_tv_login"), new View.OnClickListener() {
                        public void onClick(View v) {
                            // The login prompt opens the user center with target 1, the same call
                            // pay makes for a user with id 0.
                            DPayUserCenterPages.startTargetPage(getActivity(), 1);
                        }
                    });
        }

    }

    private void setHeader(final String username, final String balance, View.OnClickListener clickListener) {
        greetingView.setText(username);
        balanceView.setText(Html.fromHtml(balance));
        // When the user is logged in, the listener passed is null, which removes any login handler
        // set on an earlier show.
        balanceView.setOnClickListener(clickListener);
    }

    private void calculateTotal() {
        // Reset before summing so that repeated calls do not accumulate, and an empty cart gives
        // 0. For example, 2 at 3.20 and 1 at 0.60 give 6.4 + 0.6 = 7.0.
        totalPrice = 0;
        ArrayList<DPayGoodsDetails> goodsList = DPayPurchaseCache.getInstance().getPurchases
                (DPayManager.getUserId());
        for (DPayGoodsDetails goods : goodsList) {
            BigDecimal bigDecimal = DecimalUtils.multiply(goods.getPrice(),
                    goods.count);
            totalPrice += bigDecimal.doubleValue();
        }
    }

    private void pay() {

        final int numPurchases = DPayPurchaseCache.getInstance().getPurchases(DPayManager.getUserId()).size();
        if (numPurchases > 0) {
            // Disabled so that a second tap cannot start another payment. The login and recharge
            // branches re-enable it at once, and the task re-enables it in onTaskComplete.
            payButton.setEnabled(false);
            // 检查余额是否充足，不足则跳转充值页面
            final double balance = DPayManager.getUserBalance();
            // The difference is the balance left after paying, so a negative value is the
            // shortfall.
            final BigDecimal bigDecimal = DecimalUtils.subtract(balance, totalPrice);
            // 如果在未登陆状态下点击购买，应该先登录然后返回，而不是提示充值
            if (DPayManager.getUserId() == 0) {
                // A user id of 0 is checked before the balance, so it leads to login even when the
                // balance is short.
                DPayUserCenterPages.startTargetPage(getActivity(), 1);
                payButton.setEnabled(true);
            } else if (bigDecimal.doubleValue() < 0) {
                final Intent intent = new Intent(getActivity(),
                        DPayRechargeCenterPages.class);
                intent.putExtra("extra_recharge_mode", 0);
                // The shortfall is rounded up to a whole amount. A balance of 10.00 against a
                // total of 12.40 gives -2.40, so 3 is requested.
                intent.putExtra("extra_recharge_amount", (int) FloatMath.ceil(Math.abs(bigDecimal.floatValue())));
                getActivity().startActivity(intent);
                payButton.setEnabled(true);
            } else {
                // The loader is registered with addLoader only once, when it is created, and is
                // then reused.
                if (payTask == null) {
                    payTask = new PageLoader(paymentTask);
                    addLoader(payTask);
                }

                payTask.execute(null, false);
            }
        } else {
            showMessage("dpay_has_no_purchases");
        }
    }

    private final PageTaskCallback paymentTask = new PageTaskCallback() {

        @Override
        public Object runInBackground(final Object... params) {
            // Reads the cart when the task runs and wraps each entry in a DPayGoods for
            // PayApiFacade.payGoods.
            final ArrayList<DPayGoodsDetails> goodsList = DPayPurchaseCache
                    .getInstance().getPurchases(DPayManager.getUserId());
            final ArrayList<DPayGoods> purchases = new ArrayList<>();
            for (DPayGoodsDetails goods : goodsList) {
                purchases.add(new DPayGoods(goods));
            }
            return PayApiFacade.payGoods(purchases, null);
        }

        @Override
        public void onTaskComplete(final String taskTag, final Object taskResult,
                                   final boolean handledError) {
            // When handledError is true, the result is not read and only the pay button is
            // re-enabled.
            if (!handledError) {
                final PayGoodsResponse response = (PayGoodsResponse) taskResult;
                // Success needs both a SUCCESS result code and a pay status of 1. A SUCCESS code
                // with any other status falls through to the message branch.
                if (response.getResultCode() == ResultCode.SUCCESS && response.getPayStatus() == 1) {
                    DPayUser user = DPayConfigStore.getInstance().getUser();
                    user.consumeTotal = response.getConsumeTotal();
                    user.balance = response.getBalance();
                    user.rechargeTotal = response.getRechargeTotal();
                    user.officialBalance = response.getOfficialBalance();
                    user.officialConsumeTotal = response.getOfficialConsumeTotal();
                    user.officialRechargeTotal = response.getOfficialRechargeTotal();
                    // This page is closed before the success page is shown. A new success page
                    // gets null arguments, so it lists the whole cached cart and then clears it.
                    closePage();
                    if (!getPageManager().bringToFront(PurchaseSuccessPage.class.getSimpleName(), null)) {
                        // new instance of purchase success page
                        final PurchaseSuccessPage page = new PurchaseSuccessPage(getActivity());
                        page.setArguments(null);
                        getPageManager().pushPage(page);
                    }


                } else if (response.getResultCode() == ResultCode.GOODS_PURCHASED) {
                    // The server's comma-separated ids of goods that cannot be bought are passed
                    // to dialog 1, which can remove them from the cart.
                    final Bundle bundle = new Bundle();
                    bundle.putString("missed_goods_ids", response.getMissedGoodsIds());
                    showDialogWithArgs(1, bundle);
                } else {
                    showMessageText(response.getResultCode().message);
                }
            }
            payButton.setEnabled(true);
        }

    };

    private final OnPurchaseChangeListener goodsChangeListener = new OnPurchaseChangeListener() {

        @Override
        public void onPurchaseChanged(final DPayGoodsDetails goods) {
            calculateTotal();
            totalPaymentView.setText(Html.fromHtml(String.format(ResourceLookup.getString("dpay_total_payment"),
                    totalPrice, DPayManager.getAppDetail().getCurrencyName())));
        }

    };

    @Override
    public Dialog createDialog(int id, Bundle args) {
        Dialog dialog;

        switch (id) {
            case 1:
                // Captured here for the confirm handler below. args must not be null and should
                // carry this key, which the GOODS_PURCHASED branch provides.
                final String goodsIds = args.getString("missed_goods_ids");
                dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(ResourceLookup.getString("dpay_purchased_goods_removed_tip"))
                        .setPositiveButton(ResourceLookup.getString("dpay_cancel"), new DialogInterface.OnClickListener() {
                            // The button labelled with dpay_cancel only dismisses the dialog and
                            // leaves the cart unchanged.
                            public void onClick(DialogInterface dialog, int which) {
                                dismissDialogById(1);
                            }
                        }).setNegativeButton(ResourceLookup.getString("dpay_confirm"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Each id is parsed and removed on its own, so one bad entry does
                                // not stop the rest. For example, "12,x,7" removes 12 and 7 and
                                // prints the NumberFormatException for x.
                                final String[] split = goodsIds.split(",");
                                for (String id : split) {
                                    try {
                                        final int i = Integer.parseInt(id);
                                        DPayPurchaseCache.getInstance()
                                                .removePurchaseById(DPayManager.getUserId(), i);
                                        cartAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Recomputed once after all removals so that the displayed total
                                // matches the trimmed cart.
                                calculateTotal();
                                totalPaymentView.setText(Html.fromHtml(String.format(ResourceLookup.getString("dpay_total_payment"),
                                        totalPrice, DPayManager.getAppDetail().getCurrencyName())));
                            }
                        }).create();
                break;
            default:
                // Any other id is handed to Page's own dialog creation.
                dialog = super.createDialog(id, args);
        }
        return dialog;
    }

}
