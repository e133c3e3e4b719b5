/*
 * Extends the basic goods record with category, image, description and availability data, and
 * makes it Parcelable so it can pass through Android Parcels. writeToParcel and the private Parcel
 * constructor must handle the thirteen fields in exactly the same order and types, and CREATOR
 * links the two. getPrice reports the promotion price when one is set.
 */
package com.norvania.dpaysdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DPayGoodsDetails extends DPayGoods implements Parcelable {

    /**类型*/
    public int type;

    /**分类ID*/
    public int classificationId;

    /**分类名称*/
    public String classificationName;

    /**图片*/
    public String image;

    /**描述*/
    public String description;

    /**是否本地*/
    public int local;

    public boolean isAvailable;

    public DPayGoodsDetails() { }

    /**
     * Copies all thirteen fields, inherited and own. goods must be non-null.
     */
    public DPayGoodsDetails(DPayGoodsDetails goods) {
        this.id = goods.id;
        this.name = goods.name;
        this.type = goods.type;
        this.classificationId = goods.classificationId;
        this.classificationName = goods.classificationName;
        this.image = goods.image;
        this.description = goods.description;
        this.price = goods.price;
        this.promotionPrice = goods.promotionPrice;
        this.unit = goods.unit;
        this.local = goods.local;
        this.count = goods.count;
        this.isAvailable = goods.isAvailable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the effective price: price 10 with promotionPrice 8 gives 8, while promotionPrice -1
     * gives 10. The test is an exact float match on -1, and the public price field itself still
     * holds the base price.
     */
    public float getPrice() {
        float realPrice = price;
        if(promotionPrice != -1)
            realPrice = promotionPrice;

        return realPrice;
    }

    public boolean hasPromptionPrice() {
        return promotionPrice != -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(classificationId);
        dest.writeString(classificationName);
        dest.writeString(image);
        dest.writeString(description);
        dest.writeFloat(price);
        dest.writeFloat(promotionPrice);
        dest.writeString(unit);
        dest.writeInt(local);
        dest.writeInt(count);
        // The boolean is written as int 1 or 0. The reader treats any non-zero int as true.
        dest.writeInt(isAvailable ? 1 : 0);
    }

    /**
     * The static CREATOR field is what the Android Parcelable mechanism looks up to rebuild
     * instances.
     */
    public static final Creator<DPayGoodsDetails> CREATOR
            = new Creator<DPayGoodsDetails>() {
        @Override
        public DPayGoodsDetails createFromParcel(Parcel in) {
            return new DPayGoodsDetails(in);
        }

        @Override
        public DPayGoodsDetails[] newArray(int size) {
            return new DPayGoodsDetails[size];
        }
    };

    private DPayGoodsDetails(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
        classificationId = in.readInt();
        classificationName = in.readString();
        image = in.readString();
        description = in.readString();
        price = in.readFloat();
        promotionPrice = in.readFloat();
        unit = in.readString();
        local = in.readInt();
        count = in.readInt();
        isAvailable = in.readInt() != 0;
    }
}
