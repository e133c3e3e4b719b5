package com.norvania.dpaysdk.entity;

/**
 * 商品交易记录信息
 */
public class DPayGoodsRecordItem {

    /** 商品信息 */
    public DPayGoodsDetails goods;

    /** 分类信息 */
    public DPayGoodsCategory category;
}
