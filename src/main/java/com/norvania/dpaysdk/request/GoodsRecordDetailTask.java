/*
 * Calls PayApiFacade.buyGoods with a user id and a goods id and passes the record detail from the
 * BuyGoodsResponse to the listener.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResponseTypes.BuyGoodsResponse;
import com.norvania.dpaysdk.listener.DPayGetGoodsRecordDetailListener;
import com.norvania.dpaysdk.page.PageLoader;

/**
 * 获取点数记录详情
 */
public class GoodsRecordDetailTask extends PageLoader{

    private GoodsRecordDetailTask(LoaderListener listener) {
        super(listener);
    }

    public GoodsRecordDetailTask(int userId, int goodsId, DPayGetGoodsRecordDetailListener listener){
        this(new Worker(userId, goodsId, listener));
    }

    static class Worker extends ListenerTask<DPayGetGoodsRecordDetailListener> {

        /**
         * Both ids go to buyGoods unchanged; the user id comes from the caller rather than from
         * DPayConfigStore.
         */
        int userId;
        int goodsId;

        public Worker(int userId, int goodsId, DPayGetGoodsRecordDetailListener listener) {
            this.userId = userId;
            this.goodsId = goodsId;
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApiFacade.buyGoods(userId, goodsId);
        }

        @Override
        public void onResult(DPayResultCode code, Object result) {
            // The record detail is forwarded with the mapped code whatever that code is, so the
            // listener must check the code before relying on the detail.
            BuyGoodsResponse r = (BuyGoodsResponse)result;
            listener.onGetGoodsRecordDetail(code, r.getRecordDetail());
        }
    }

}
