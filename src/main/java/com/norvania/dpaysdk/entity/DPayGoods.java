/*
 * Basic purchasable goods record with public fields, created empty or copied from a details
 * object.
 */
package com.norvania.dpaysdk.entity;

public class DPayGoods {
    /**商品ID*/
    public int id;

    /**商品名称*/
    public String name;

    /**商品价格*/
    public float price;

    /**商品数量*/
    public int count;

    /**促销价，-1 表示没有促销价格 */
    public float promotionPrice;

    /**商品单位*/
    public String unit;

    public DPayGoods(){}

    /**
     * Copies only the six base fields and drops the details-only data. goods must be non-null.
     */
    public DPayGoods(DPayGoodsDetails goods){
        this.id = goods.id;
        this.name = goods.name;
        this.price = goods.price;
        this.count = goods.count;
        this.promotionPrice = goods.promotionPrice;
        this.unit = goods.unit;
    }
}
