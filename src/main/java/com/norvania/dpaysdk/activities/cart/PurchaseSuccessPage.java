/*
 * Shows the receipt after a purchase: the goods bought, their total cost, the user's name and
 * balance, and a button back to the mall. Each time the page is shown, onShow uses the arguments
 * to choose between one goods item passed as "extra_goods" and the user's whole cached cart.
 * showPurchases then rebuilds the list and, in the cart case, empties the cache. The badge
 * inherited from CartButtonPage is refreshed after that, so it reflects the emptied cart.
 */
package com.norvania.dpaysdk.activities.cart;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.DPayPurchaseCache;
import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ConfigResponse;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.resource.ResourceLookup;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;
import com.norvania.dpaysdk.entity.DPayUser;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.ui.widget.PurchaseViews;
import com.norvania.dpaysdk.utils.DecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PurchaseSuccessPage extends CartButtonPage {

    private Button backShoppingButton;
    private TextView usernameView;
    TextView balanceView;
    private TextView totalPaymentView;
    private LinearLayout purchaseListLayout;

    public PurchaseSuccessPage(PageActivity pageActivity) {
        super(pageActivity);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        super.createView(inflater, container);
        final View contentView = inflater.inflate(ResourceLookup.getLayoutId("dpay_purchase_successed"), null);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onShow() {
        super.onShow();

        // With "extra_goods", only that item is listed and the cart cache is left alone. Without
        // it, singleGoods is reset so that the full cart is listed and then cleared.
        if (getArguments() != null && getArguments().containsKey("extra_goods")) {
            final DPayGoodsDetails goods = getArguments().getParcelable("extra_goods");
            // 是否相同商品
            if (singleGoods == null || goods.id != singleGoods.id) {
                // An item whose id matches the one already held does not replace it, so the
                // earlier object stays.
                singleGoods = goods;
            }
        } else {
            singleGoods = null;
        }


        showPurchases();
        usernameView.setText(DPayManager.getUserName());
        // The balance is read from DPayManager at show time, and the string template is rendered
        // as HTML.
        balanceView.setText(Html.fromHtml(String.format(ResourceLookup.getString("dpay_balance_colon"),
                DPayManager.getUserBalance(), DPayManager.getAppDetail().getCurrencyName())));

        // Runs again because super.onShow updated the badge before showPurchases cleared the cart
        // cache; this second call hides the badge once the cart is empty.
        updateCartBadge();
    }

    @Override
    public String getTitle() {
        return ResourceLookup.getString("dpay_purchase_successed");
    }

    private void bindViews(View root) {
        backShoppingButton = (Button) root.findViewById(ResourceLookup.getViewId("dpay_btn_back_shopping_mall"));
        backShoppingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this receipt page before the mall is raised or pushed, so the receipt is
                // not left beneath the mall.
                getPageManager().popPage();
                // 如果有商城，回商城，没有就新建
                if (!getPageManager().bringToFront(ShoppingMallView.class.getSimpleName(), null)) {
                    // new instance of shopping mall page
                    final ShoppingMallView page = new ShoppingMallView(getActivity());
                    getPageManager().pushPage(page);
                }
            }
        });

        usernameView = (TextView) root.findViewById(ResourceLookup.getViewId("dpay_tv_username"));
        balanceView = (TextView) root.findViewById(ResourceLookup.getViewId("dpay_tv_balance"));
        totalPaymentView = (TextView) root.findViewById(ResourceLookup.getViewId("dpay_total_payment"));
        purchaseListLayout = (LinearLayout) root.findViewById(ResourceLookup.getViewId("dpay_ll_purchase"));
    }

    private DPayGoodsDetails singleGoods;

    // Lists the purchased goods with their total; the cached purchases are cleared afterwards.
    private void showPurchases() {
        // Cleared first so that repeated onShow calls do not append a second copy of the rows.
        purchaseListLayout.removeAllViews();
        ArrayList<DPayGoodsDetails> list;
        if (singleGoods == null) {
            list = DPayPurchaseCache.getInstance().getPurchases(DPayManager.getUserId());
        } else {
            list = new ArrayList<>();
            list.add(singleGoods);
        }
        int len = list.size();
        // Each line costs price times count through DecimalUtils.multiply, and the lines are
        // summed as a double. For example, 2 items at 1.50 plus 1 at 4.00 gives 3.0 + 4.0 = 7.0.
        double total = 0;
        for (int i = 0; i < len; i++) {
            final DPayGoodsDetails goods = list.get(i);
            final BigDecimal bigDecimal = DecimalUtils.multiply(goods.getPrice(),
                    goods.count);
            total += bigDecimal.doubleValue();
            purchaseListLayout.addView(PurchaseViews.createGoodsItem(getActivity(), goods));
            // Dividers go only between rows: three goods give item, divider, item, divider, item.
            if (i < len - 1) {
                // if is not last element
                purchaseListLayout.addView(PurchaseViews.createDivider(getActivity()));
            }
        }
        totalPaymentView.setText(Html.fromHtml(String.format(ResourceLookup.getString("dpay_total_cost"),
                total, DPayManager.getAppDetail().getCurrencyUnit(), DPayManager.getAppDetail()
                .getCurrencyName())));
        // Only the cart case clears the cache, and only after the rows and total have been built
        // from it. A single item passed as an argument leaves the cart untouched.
        if (singleGoods == null) {
            DPayPurchaseCache.getInstance().removePurchases(DPayManager.getUserId());
        }
    }

    private final PageTaskCallback balanceTask = new PageTaskCallback() {

        @Override
        public Object runInBackground(final Object... params) {
            return PayApiFacade
                    .getConfig();
        }

        @Override
        public void onTaskComplete(final String taskTag, final Object taskResult,
                                   final boolean handledError) {
            if (!handledError) {
                final ConfigResponse response = (ConfigResponse) taskResult;
                if (response.getResultCode() == ResultCode.SUCCESS) {
                    final DPayUser user = DPayConfigStore.getInstance().getUser();
                    user.balance91 = response.getBalance91();
                    user.balance = response.getBalance();
                    user.consumeTotal = response.getConsumeTotal();
                    user.rechargeTotal = response.getRechargeTotal();
                    user.officialBalance = response.getOfficialBalance();
                    user.officialConsumeTotal = response.getOfficialConsumeTotal();
                    user.officialRechargeTotal = response.getOfficialRechargeTotal();

                    balanceView.setText(Html.fromHtml(String.format(ResourceLookup.getString("dpay_balance_colon"),
                            user.balance, DPayManager.getAppDetail().getCurrencyName())));
                }
            }
        }

    };

}
