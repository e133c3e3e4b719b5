package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.entity.DPayGoods;

import java.util.ArrayList;

public abstract class DPayPurchaseGoodsListener extends DPayListener{
    /**
     * 当购买商品有结果时回调
     * @param result 返回码 {@link com.norvania.dpaysdk.DPayResultCode}
     * @param orderId 订单号
     * @param purchasedGoods 已购买的商品
     * @param extra 返回的原样参数
     * @param amount 交易金额
     */
    public abstract void onPurchaseGoods(DPayResultCode result,String orderId, ArrayList<DPayGoods> purchasedGoods, String extra, float amount);

    /**
     * 当用户取消订单后回调
     */
    public abstract void onCanceled();
}
