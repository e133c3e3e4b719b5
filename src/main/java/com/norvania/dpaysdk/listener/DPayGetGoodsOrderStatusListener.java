/*
 * Abstract callback, built on DPayListener, that hands a subclass the result code and the goods
 * order once an order-status query completes.
 */
package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.entity.DPayGoodsOrder;

public abstract class DPayGetGoodsOrderStatusListener extends DPayListener{
    /**
     * 当获取商品订单状态完成后回调
     * @param result 返回码
     * @param order 商品订单
     */
    public abstract void onGetGoodsOrderStatus(DPayResultCode result, DPayGoodsOrder order);
}
