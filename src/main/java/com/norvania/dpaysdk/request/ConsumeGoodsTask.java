/*
 * Places an order for a number of goods through PayApi.createGoodsOrder and reports only the
 * result code to the listener, dropping the rest of the response.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApi;
import com.norvania.dpaysdk.listener.DPayConsumeGoodsListener;
import com.norvania.dpaysdk.page.PageLoader;

/**
 * 消耗点数
 */
public class ConsumeGoodsTask extends PageLoader{

    private ConsumeGoodsTask(LoaderListener listener) {
        super(listener);
    }

    public ConsumeGoodsTask(int goodsId, int num, DPayConsumeGoodsListener lis){
        this(new Worker(goodsId, num, lis));
    }

    static class Worker extends ListenerTask<DPayConsumeGoodsListener> {

        /**
         * Goods id and quantity go to createGoodsOrder unchanged; nothing here checks their range,
         * so zero or negative counts reach the API as given.
         */
        int goodsId;
        int num;

        public Worker(int goodsId, int num, DPayConsumeGoodsListener listener) {
            this.goodsId = goodsId;
            this.num = num;
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApi.createGoodsOrder(goodsId, num);
        }

        @Override
        public void onResult(DPayResultCode code, Object result) {
            listener.onConsumeGoods(code);
        }
    }


}
