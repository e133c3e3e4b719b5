package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.entity.DPayGoodsRecordItem;

import java.util.ArrayList;

public abstract class DPayGetPurchasedGoodsListListener extends DPayListener {
    /**
     * 当获取已购买的商品列表完成后回调
     * @param result 返回码 {@link com.norvania.dpaysdk.DPayResultCode}
     * @param totalPages 总页数
     * @param list 商品列表 {@link com.norvania.dpaysdk.entity.DPayGoodsRecordItem}
     */
    public abstract void onGetPurchasedGoodsList(DPayResultCode result, int totalPages, ArrayList<DPayGoodsRecordItem> list);
}
