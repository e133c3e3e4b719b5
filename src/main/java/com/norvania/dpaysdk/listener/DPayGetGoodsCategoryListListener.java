package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.entity.DPayGoodsCategory;

import java.util.ArrayList;

public abstract class DPayGetGoodsCategoryListListener extends DPayListener {
    /**
     * 当获取商品分类列表完成后回调
     * @param result 返回码 {@link com.norvania.dpaysdk.DPayResultCode}
     * @param totalPages 总页数
     * @param categoryList 商品分类列表
     */
    public abstract void onGetGoodsCategoryList(DPayResultCode result, int totalPages, ArrayList<DPayGoodsCategory> categoryList);
}
