/*
 * Two callbacks receiving a recharge order, one on submission and one on completion. Unlike the
 * abstract listeners, it has no cancel flag.
 */
package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.entity.DPayRechargeOrder;

public interface DPayRechargeListener {
    void onRechargeSubmitted(DPayRechargeOrder order);

    void onRechargeFinished(DPayRechargeOrder order);
}
