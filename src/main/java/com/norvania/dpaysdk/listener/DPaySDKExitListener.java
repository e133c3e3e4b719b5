package com.norvania.dpaysdk.listener;

/**
 * Sdk关闭监听器
 */
public abstract class DPaySDKExitListener {

    /**
     * 当Sdk准备退出时回调
     */
    public abstract void onExit();
}
