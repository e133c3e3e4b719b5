package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;

import java.util.ArrayList;

public abstract class DPayGetGoodsDetailListener extends DPayListener {

    /**
     * 当获取商品详情完成后回调
     * @param result 返回码 {@link com.norvania.dpaysdk.DPayResultCode}
     * @param goodsList 商品详情列表 {@link com.norvania.dpaysdk.entity.DPayGoodsDetails}
     */
    public abstract void onGetGoodsDetail(DPayResultCode result, ArrayList<DPayGoodsDetails> goodsList);
}
