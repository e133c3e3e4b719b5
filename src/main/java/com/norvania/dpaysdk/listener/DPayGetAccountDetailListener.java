package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;

public abstract class DPayGetAccountDetailListener extends DPayListener {
    /**
     * 当获取账户详情完成后回调
     * @param result 返回码 {@link com.norvania.dpaysdk.DPayResultCode}
     * @param balance 账户余额
     * @param consumeTotal 消费合计
     * @param rechargeTotal 充值合计
     */
    public abstract void onGetAccountDetail(DPayResultCode result,float balance, float consumeTotal,float rechargeTotal);
}
