/*
 * Base for SDK callbacks, holding a one-way canceled flag: cancel sets it, and nothing here clears
 * it.
 */
package com.norvania.dpaysdk.listener;

public abstract class DPayListener {

    private boolean canceled;

    /**
     * 取消监听器，取消后所有回调失效
     */
    public void cancel() {
        canceled = true;
    }

    /**
     * 监听器是否已经取消了
     */
    public boolean isCanceled() {
        return canceled;
    }
}
