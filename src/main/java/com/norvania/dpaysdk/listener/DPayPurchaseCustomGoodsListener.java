package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;

public abstract class DPayPurchaseCustomGoodsListener extends DPayListener{
    /**
     * 当购买自定义商品有结果时回调
     * @param result 返回码 {@link com.norvania.dpaysdk.DPayResultCode}
     * @param orderId 订单号
     * @param extra 返回的原样参数
     */
    public abstract void onPurchaseCustomGoods(DPayResultCode result,String orderId, String extra);

    /**
     * 当用户取消订单后回调
     */
    public abstract void onCanceled();
}
