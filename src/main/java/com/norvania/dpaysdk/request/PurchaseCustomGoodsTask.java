/*
 * Creates an order for a list of goods, with a given amount and extra string, through
 * PayApiFacade.payGoodsWithAmount. The listener gets the order id and order info. When the
 * response code is SUCCESS, the balance and total fields returned with the order are also copied
 * into the shared DPayUser in DPayConfigStore.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResponseTypes.PayGoodsWithAmountResponse;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.entity.DPayGoods;
import com.norvania.dpaysdk.entity.DPayUser;
import com.norvania.dpaysdk.listener.DPayPurchaseCustomGoodsListener;
import com.norvania.dpaysdk.page.PageLoader;

import java.util.ArrayList;

/**
 * 充值任意金额，获取订单Id
 */
public class PurchaseCustomGoodsTask extends PageLoader{

    private PurchaseCustomGoodsTask(LoaderListener listener) {
        super(listener);
    }

    public PurchaseCustomGoodsTask(ArrayList<DPayGoods> goods, float amount, String extra, DPayPurchaseCustomGoodsListener listener){
        this(new Worker(goods, amount, extra, listener));
    }

    static class Worker extends ListenerTask<DPayPurchaseCustomGoodsListener> {

        /**
         * Goods list, amount and extra text are kept as given; the list is held by reference, and
         * the float amount is not rounded or range-checked here.
         */
        ArrayList<DPayGoods> goods;
        float amount;
        String extra;

        public Worker(ArrayList<DPayGoods> goods, float amount, String extra, DPayPurchaseCustomGoodsListener listener) {
            this.goods = goods;
            this.extra = extra;
            this.amount = amount;
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApiFacade.payGoodsWithAmount(goods, amount, extra);
        }

        @Override
        public void onTaskResult(String s, Object o) {
            // The base call delivers onPurchaseCustomGoods first, so the listener runs before the
            // stored user's balance is updated below.
            super.onTaskResult(s, o);
            if (o != null){
                PayGoodsWithAmountResponse r = (PayGoodsWithAmountResponse) o;
                // Only SUCCESS updates the six balance and total fields; any other code leaves
                // DPayConfigStore as it was.
                if (r.getResultCode() == ResultCode.SUCCESS){
                    DPayConfigStore cs = DPayConfigStore.getInstance();
                    DPayUser user = cs.getUser();
                    user.balance = r.getBalance();
                    user.consumeTotal = r.getConsumeTotal();
                    user.rechargeTotal = r.getRechargeTotal();
                    user.officialBalance = r.getOfficialBalance();
                    user.officialConsumeTotal = r.getOfficialConsumeTotal();
                    user.officialRechargeTotal = r.getOfficialRechargeTotal();
                }
            }
        }

        @Override
        public void onResult(DPayResultCode code, Object result) {
            PayGoodsWithAmountResponse r = (PayGoodsWithAmountResponse)result;
            listener.onPurchaseCustomGoods(code, r.getOrderId(), r.getOrderInfo());
        }
    }

}
