/*
 * Callback base invoked on account switch, with the inherited cancel flag.
 */
package com.norvania.dpaysdk.listener;

public abstract class DPaySwitchAccountListener extends DPayListener{
    /**
     * 当切换账户时回调
     */
    public abstract void onSwitchAccount();
}
