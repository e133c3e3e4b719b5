/*
 * Callback base for a quick-login result code, with the inherited cancel flag.
 */
package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;

public abstract class DPayQuickLoginListener extends DPayListener{
    /**
     * 当快速登录有结果时回调
     * @param result 返回码
     */
    public abstract void onLogin(DPayResultCode result);
}
