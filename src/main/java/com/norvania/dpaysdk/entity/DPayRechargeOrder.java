/*
 * Recharge order record passed between components as an Android Parcelable. writeToParcel and the
 * private Parcel constructor process the six fields in the same order (three strings, a float, two
 * ints), so adding or reordering a field needs matching changes on both sides.
 */
package com.norvania.dpaysdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DPayRechargeOrder implements Parcelable {
    public String rechargeId;

    /** 状态 */
    public int status = 0;

    /** 本地充值id */
    public String uRechargeId;

    /** 充值的金额 */
    public int amount;

    /** 充值的币 */
    public float money;

    /** 原样返回参数 */
    public String extra;

    /**
     * Leaves status at 0, the strings null and the numbers zero.
     */
    public DPayRechargeOrder(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the field declaration order. Only agreement with the
        // reading constructor matters.
        dest.writeString(rechargeId);
        dest.writeString(uRechargeId);
        dest.writeString(extra);
        dest.writeFloat(money);
        dest.writeInt(status);
        dest.writeInt(amount);
    }

    public static final Creator<DPayRechargeOrder> CREATOR
            = new Creator<DPayRechargeOrder>() {
        @Override
        public DPayRechargeOrder createFromParcel(Parcel in) {
            return new DPayRechargeOrder(in);
        }

        @Override
        public DPayRechargeOrder[] newArray(int size) {
            return new DPayRechargeOrder[size];
        }
    };

    private DPayRechargeOrder(Parcel in) {
        rechargeId = in.readString();
        uRechargeId = in.readString();
        extra = in.readString();
        money = in.readFloat();
        status = in.readInt();
        amount = in.readInt();
    }
}
