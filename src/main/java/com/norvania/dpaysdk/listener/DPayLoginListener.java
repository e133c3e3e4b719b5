/*
 * Callback base invoked on successful login, with the inherited cancel flag.
 */
package com.norvania.dpaysdk.listener;

public abstract class DPayLoginListener extends DPayListener {
    /**
     * 当返回登录成功后回调
     */
    public abstract void onLogin();
}
