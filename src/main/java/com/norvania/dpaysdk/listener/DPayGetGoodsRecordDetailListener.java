package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.entity.DPayGoodsRecordDetail;

public abstract class DPayGetGoodsRecordDetailListener extends DPayListener {
    /**
     * 当获取商品消费记录完成后回调
     * @param result 返回码 {@link com.norvania.dpaysdk.DPayResultCode}
     * @param detail {@link com.norvania.dpaysdk.entity.DPayGoodsRecordDetail}
     */
    public abstract void onGetGoodsRecordDetail(DPayResultCode result, DPayGoodsRecordDetail detail);
}
