/*
 * Builds a page loader that buys a list of goods. Its task sends the goods and the extra string
 * through PayApiFacade.payGoods in runInBackground. When the task result is a response with a
 * SUCCESS code, it copies the balance and total fields onto the user held by DPayConfigStore.
 * onResult passes the result code, order number, message, extra and recharge amount from the
 * response to the purchase listener.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.api.PayGoodsResponse;
import com.norvania.dpaysdk.entity.DPayGoods;
import com.norvania.dpaysdk.entity.DPayUser;
import com.norvania.dpaysdk.listener.DPayPurchaseGoodsListener;
import com.norvania.dpaysdk.page.PageLoader;

import java.util.ArrayList;

public class PurchaseGoodsPage extends PageLoader {

    /**
     * Takes the generic loader listener, so the public constructor can pass its own task in as
     * that listener.
     */
    private PurchaseGoodsPage(LoaderListener listener){
        super(listener);
    }

    public PurchaseGoodsPage(ArrayList<DPayGoods> goods, String extra, DPayPurchaseGoodsListener listener){
        this(new PurchaseGoodsTask(goods,extra,listener));
    }

    static class PurchaseGoodsTask extends ListenerTask<DPayPurchaseGoodsListener> {
        ArrayList<DPayGoods> goods;
        String extra;

        public PurchaseGoodsTask(ArrayList<DPayGoods> goods, String extra, DPayPurchaseGoodsListener listener) {
            this.goods = goods;
            this.extra = extra;
            // listener is inherited from ListenerTask, and onResult calls it with no null check,
            // so it must be set here.
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... params) {
            return PayApiFacade.payGoods(goods,extra);
        }
        @Override
        public void onTaskResult(String taskId, Object result) {
            // The base handling runs first. The stored user changes only for a non-null response
            // whose code is SUCCESS, so any other code leaves the cached figures as they were.
            super.onTaskResult(taskId, result);
            if(result!=null){
                PayGoodsResponse response = (PayGoodsResponse)result;
                if(response.getResultCode() == ResultCode.SUCCESS){
                    DPayUser user = DPayConfigStore.getInstance().getUser();
                    user.balance = response.getBalance();
                    user.consumeTotal = response.getConsumeTotal();
                    user.rechargeTotal = response.getRechargeTotal();

                    user.officialBalance = response.getOfficialBalance();
                    user.officialConsumeTotal = response.getOfficialConsumeTotal();
                    user.officialRechargeTotal = response.getOfficialRechargeTotal();
                }
            }
        }

        @Override
        public void onResult(DPayResultCode resultCode, Object result) {
            PayGoodsResponse response = (PayGoodsResponse)result;
            // Expects result to be a non-null PayGoodsResponse. The extra passed on is the one in
            // the response, not the task's own extra field.
            listener.onPurchaseGoods(resultCode, response.getOrderNo(), response.getMessage(), response.getExtra(), response.getRechargeAmount());
        }
    }
}
