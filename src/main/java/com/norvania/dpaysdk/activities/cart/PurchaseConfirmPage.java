/*
 * Confirms the purchase of one goods item: it shows the user's name and balance, the unit price,
 * the count and the total, and pays on request. pay checks the balance first; when the balance
 * falls short, it opens the recharge center for the missing amount, otherwise it runs the payment
 * request in the background. A successful payment copies the new totals into the stored user, pops
 * this page and shows PurchaseSuccessPage. The pay button stays disabled from the tap until the
 * balance check or the request has finished.
 */
package com.norvania.dpaysdk.activities.cart;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.activities.DPayRechargeCenterPages;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.api.PayGoodsResponse;
import com.norvania.dpaysdk.entity.DPayGoods;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;
import com.norvania.dpaysdk.entity.DPayUser;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.page.PageLoader;
import com.norvania.dpaysdk.resource.ResourceLookup;
import com.norvania.dpaysdk.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PurchaseConfirmPage extends CartButtonPage {
    private TextView userName;
    private TextView balance;
    private TextView goodsName;
    private TextView unitPrice;
    private TextView goodsCount;
    private TextView totalPayment;

    Button payButton;
    DPayGoodsDetails goods;
    private PageLoader loader;

    private final PageTaskCallback loadCallback = new PageTaskCallback() {
        @Override
        public Object runInBackground(Object... args) {
            ArrayList<DPayGoods> params = new ArrayList<DPayGoods>();
            // The item is wrapped in a single DPayGoods and sent as a one-element list.
            params.add(new DPayGoods(goods));
            return PayApiFacade.payGoods(params, null);
        }

        @Override
        public void onTaskComplete(String taskId, Object result, boolean dealed) {
            if (!dealed) {
                PayGoodsResponse response = (PayGoodsResponse) result;
                // Success needs both a SUCCESS code and a pay result of 1; the returned balance
                // and totals then overwrite the stored user's values.
                if (response.getResultCode() == ResultCode.SUCCESS && response.getPayResult() == 1) {
                    DPayUser user = DPayConfigStore.getInstance().getUser();
                    user.consumeTotal = response.getConsumeTotal();
                    user.balance = response.getBalance();
                    user.rechargeTotal = response.getRechargeTotal();

                    Bundle args = new Bundle();
                    args.putParcelable("extra_goods", goods);
                    // This page is popped first; then an existing PurchaseSuccessPage is shown
                    // with the same arguments, or a new one is pushed.
                    getPageManager().popPage();
                    if (!getPageManager().showExistingPage(PurchaseSuccessPage.class.getSimpleName(), args)) {
                        PurchaseSuccessPage page = new PurchaseSuccessPage(getActivity());
                        page.setArguments(args);
                        getPageManager().pushPage(page);
                    }
                } else if (response.getResultCode() == ResultCode.GOODS_PURCHASED) {
                    // An already-purchased code gets its own message; any other code shows that
                    // code's message text.
                    showMessage("dpay_goods_has_purchased");
                } else {
                    showMessageText(response.getResultCode().message);
                }
            }
            // Re-enabled for every outcome, undoing the disable done in pay.
            payButton.setEnabled(true);
        }
    };

    public PurchaseConfirmPage(PageActivity activity) {
        super(activity);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        super.createView(inflater, container);
        View view = inflater.inflate(ResourceLookup.getLayoutId("dpay_purchase_confirm"),
                null);
        this.bindViews(view);
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        DPayGoodsDetails newGoods = getArguments().getParcelable("extra_goods");
        // The item is replaced from the arguments on every show, so the count chosen on the detail
        // page is used each time.
        goods = newGoods;
        showGoodsInfo();
        showUserInfo();
    }

    @Override
    public String getTitle() {
        return ResourceLookup.getString("dpay_purchase_confirm");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, LayoutInflater inflater, ViewGroup container) {
        container.removeView(this.pageView);
        // createView inflates a fresh layout and rebinds the fields; user and goods info are
        // redrawn before the view is attached and super runs.
        this.pageView = this.createView(inflater, container);
        showUserInfo();
        showGoodsInfo();
        container.addView(pageView);
        super.onConfigurationChanged(newConfig, inflater, container);
    }

    private void bindViews(View view) {
        this.payButton = (Button) view
                .findViewById(ResourceLookup.getViewId("dpay_btn_payment_now"));
        this.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseConfirmPage.this.pay();
            }
        });
        this.userName = (TextView) view.findViewById(ResourceLookup
                .getViewId("dpay_tv_username"));
        this.balance = (TextView) view.findViewById(ResourceLookup
                .getViewId("dpay_tv_balance"));
        this.goodsName = (TextView) view.findViewById(ResourceLookup
                .getViewId("dpay_goods_name"));
        this.unitPrice = (TextView) view.findViewById(ResourceLookup
                .getViewId("dpay_tv_unit_price"));
        this.goodsCount = (TextView) view.findViewById(ResourceLookup
                .getViewId("dpay_tv_goods_number"));
        this.totalPayment = (TextView) view.findViewById(ResourceLookup
                .getViewId("dpay_total_payment"));
    }

    private void showGoodsInfo() {
        this.goodsName.setText(goods.name);
        this.unitPrice.setText(String.format(ResourceLookup
                .getString("dpay_goods_unit_price"), goods.getPrice(), DPayManager.getAppDetail().getCurrencyName()));
        this.goodsCount.setText(String.format(ResourceLookup
                .getString("dpay_goods_number"), goods.count));
        // The total is price times count through BigDecimalUtils, e.g. price 4.50 and count 3 give
        // 13.50, passed to the format as a double.
        BigDecimal bdResult = BigDecimalUtils.multiply(goods.getPrice(), goods.count);
        this.totalPayment.setText(Html.fromHtml(String.format(ResourceLookup
                .getString("dpay_total_payment"), bdResult.doubleValue(), DPayManager.getAppDetail().getCurrencyName())));
    }

    private void showUserInfo() {
        this.setUserInfo(DPayManager.getUserName(), String.format(
                ResourceLookup.getString("dpay_balance_colon"),
                DPayManager.getUserBalance(), DPayManager.getAppDetail().getCurrencyName()));
    }

    private void setUserInfo(String name, String balanceText) {
        this.userName.setText(name);
        this.balance.setText(Html.fromHtml(balanceText));
    }

    private void pay() {
        // Disabled first so a repeated tap cannot start a second payment while this one is being
        // checked or sent.
        this.payButton.setEnabled(false);
        BigDecimal bdResult = BigDecimalUtils.multiply(goods.getPrice(), goods.count);
        double needPayAmount = bdResult.doubleValue();
        double userBalance = DPayManager.getUserBalance();
        // Overage is balance minus total, worked through BigDecimalUtils; a negative value means
        // the balance falls short.
        BigDecimal overage = BigDecimalUtils.subtract(userBalance, needPayAmount);
        if (overage.doubleValue() < 0d) {
            // not enough balance: open the recharge center with the missing amount
            Toast.makeText(
                    this.getActivity(),
                    ResourceLookup.getString("dpay_purchase_not_enough"),
                    Toast.LENGTH_SHORT).show();
            Intent rechargeIntent = new Intent(this.getActivity(),
                    DPayRechargeCenterPages.class);
            rechargeIntent.putExtra("extra_recharge_mode",
                    0);
            // The recharge amount is the shortfall rounded up to a whole number, e.g. balance
            // 10.00 and total 13.50 give overage -3.50 and amount 4.
            rechargeIntent.putExtra(
                    "extra_recharge_amount",
                    (int) FloatMath
                            .ceil(Math.abs(overage.floatValue())));
            this.getActivity().startActivity(rechargeIntent);
            // Re-enabled here because no payment request runs on this path.
            this.payButton.setEnabled(true);
        } else {
            // The loader is created and registered on the first payment and reused afterwards.
            if (this.loader == null) {
                this.loader = new PageLoader(loadCallback);
                addLoader(loader);
            }
            loader.execute(null, false, new Object[0]);
        }

    }
}
