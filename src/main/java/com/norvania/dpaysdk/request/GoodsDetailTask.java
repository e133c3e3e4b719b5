/*
 * Looks up prices for a list of goods ids through PayApiFacade.getGoodsPrice and passes the
 * returned list to the listener's onGetGoodsDetail.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResponseTypes.GoodsPriceResponse;
import com.norvania.dpaysdk.listener.DPayGetGoodsDetailListener;
import com.norvania.dpaysdk.page.PageLoader;

import java.util.ArrayList;

/**
 * 获取点数详情
 */
public class GoodsDetailTask extends PageLoader{

    private GoodsDetailTask(LoaderListener listener) {
        super(listener);
    }

    public GoodsDetailTask(ArrayList<Integer> goodsIdList, DPayGetGoodsDetailListener listener){
        this(new Worker(goodsIdList, listener));
    }

    static class Worker extends ListenerTask<DPayGetGoodsDetailListener> {

        /**
         * The caller's list is kept by reference, not copied, so changing it before the background
         * call runs changes what is requested.
         */
        ArrayList<Integer> goodsIdList;

        public Worker(ArrayList<Integer> goodsIdList, DPayGetGoodsDetailListener listener) {
            this.goodsIdList = goodsIdList;
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApiFacade.getGoodsPrice(goodsIdList);
        }

        @Override
        public void onResult(DPayResultCode code, Object result) {
            // Only the list is forwarded; other parts of GoodsPriceResponse are dropped.
            GoodsPriceResponse response = (GoodsPriceResponse)result;
            listener.onGetGoodsDetail(code, response.getList());
        }
    }

}
