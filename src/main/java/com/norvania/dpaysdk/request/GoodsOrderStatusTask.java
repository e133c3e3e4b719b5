/*
 * Queries an order by its id through PayApiFacade.getOrder and reports the order's status to the
 * listener.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResponseTypes.OrderResponse;
import com.norvania.dpaysdk.listener.DPayGetGoodsOrderStatusListener;
import com.norvania.dpaysdk.page.PageLoader;

/**
 * 获取订单状态
 */
public class GoodsOrderStatusTask extends PageLoader{

    private GoodsOrderStatusTask(LoaderListener listener) {
        super(listener);
    }

    public GoodsOrderStatusTask(String orderId, DPayGetGoodsOrderStatusListener listener){
        this(new Worker(orderId, listener));
    }

    static class Worker extends ListenerTask<DPayGetGoodsOrderStatusListener> {

        /**
         * The order id is sent as given; a null or empty id is not checked here.
         */
        String orderId;

        public Worker(String orderId, DPayGetGoodsOrderStatusListener listener) {
            this.orderId = orderId;
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApiFacade.getOrder(orderId);
        }

        @Override
        public void onResult(DPayResultCode code, Object result) {
            // Only the order status is taken from the OrderResponse, and it is read whatever the
            // result code is, so on failure the listener gets whatever status the error response
            // carries.
            OrderResponse r = (OrderResponse)result;
            listener.onGetGoodsOrderStatus(code, r.getOrderStatus());
        }
    }

}
