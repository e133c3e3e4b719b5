/*
 * Callback base for a feedback result, carrying the inherited cancel flag.
 */
package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;

public abstract class DPayFeedbackListener extends DPayListener {
    /**
     * 当用户反馈有结果后回调
     * @param result 结果码
     */
    public abstract void onFeedback(DPayResultCode result);
}
