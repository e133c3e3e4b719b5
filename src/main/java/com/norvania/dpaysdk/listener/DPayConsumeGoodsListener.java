/*
 * Callback base for a goods-consumption result. Subclasses implement onConsumeGoods and inherit
 * the cancel flag.
 */
package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;

public abstract class DPayConsumeGoodsListener extends DPayListener{
    /**
     * 当商品消费有结果时回调
     * @param result 结果码
     */
    public abstract void onConsumeGoods(DPayResultCode result);
}
