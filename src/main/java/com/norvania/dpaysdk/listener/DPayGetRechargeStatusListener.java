package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;

public abstract class DPayGetRechargeStatusListener extends DPayListener{
    /**
     * 当获取交易状态回调
     * @param result 返回码
     * @param quantity 数量
     * @param extra 原样返回参数
     */
    public abstract void onGetRechargeStatus(DPayResultCode result, int quantity, String extra);
}
