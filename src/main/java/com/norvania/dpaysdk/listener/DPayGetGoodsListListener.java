package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;

import java.util.ArrayList;

public abstract class DPayGetGoodsListListener extends DPayListener {

    /**
     * 当获取商品列表完成后回调
     * @param result 返回码 {@link com.norvania.dpaysdk.DPayResultCode}
     * @param totalPages 总页数
     * @param goods 商品列表 {@link com.norvania.dpaysdk.entity.DPayGoodsDetails}
     */
    public abstract void onGetGoodsList(DPayResultCode result, int totalPages, ArrayList<DPayGoodsDetails> goods);
}
