package com.norvania.dpaysdk;

import com.norvania.dpaysdk.api.ResultCode;

/**
 * 对外公开的返回码，由接口返回码 {@link ResultCode} 映射而来
 */
public enum DPayResultCode {
    SUCCESS(ResultCode.SUCCESS),
    OTHER_ERROR(ResultCode.OTHER_ERROR),
    NET_ERROR(ResultCode.NET_ERROR),
    INVALIDATE_LOGIN(ResultCode.INVALIDATE_LOGIN),
    USER_NOT_EXIST(ResultCode.USER_NOT_EXIST),
    PASSWORD_ERROR(ResultCode.PASSWORD_ERROR),
    USER_FORBIDDEN(ResultCode.USER_FORBIDDEN),
    USER_NAME_NULL(ResultCode.LOGIN_USER_NAME_NULL),
    PASSWORD_NULL(ResultCode.PASSWORD_NULL),
    GOODS_NOT_EXIST(ResultCode.GOODS_NOT_EXIST),
    BALANCE_NOT_ENOUGH(ResultCode.BALANCE_NOT_ENOUGH),
    GOODS_PURCHASED(ResultCode.GOODS_PURCHASED),
    GOODS_NOT_ENOUGH(ResultCode.GOODS_NOT_ENOUGH),
    BALANCE_NOT_ENOUGH_CUSTOM(ResultCode.BALANCE_NOT_ENOUGH_CUSTOM),
    PAYMENT_ID_NOT_EXIST(ResultCode.PAYMENT_ID_NOT_EXIST),
    RECHARGE_RESULT_TIMELAG(ResultCode.RECHARGE_RESULT_TIMELAG),
    INVALIDATE_AMOUNT(ResultCode.INVALIDATE_AMOUNT_RECHARGE_URL),
    FEED_BACK_DATA_SCHEME_ERROR(ResultCode.FEED_BACK_DATA_SCHEME_ERROR);

    /** 返回码 */
    public final int code;
    /** 返回码说明 */
    public final String message;

    DPayResultCode(ResultCode resultCode) {
        this.code = resultCode.code;
        this.message = resultCode.message;
    }

    /** 根据接口返回码查找对外返回码，未公开的返回码映射为 OTHER_ERROR */
    public static DPayResultCode getResultCode(int code) {
        for (DPayResultCode resultCode : values()) {
            if (resultCode.code == code) {
                return resultCode;
            }
        }
        return OTHER_ERROR;
    }
}
