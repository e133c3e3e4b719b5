package com.norvania.dpaysdk.listener;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.entity.DPayMessage;

import java.util.ArrayList;

public abstract class DPayGetMessageListener extends DPayListener {
    /**
     * 当获取消息完成后回调
     * @param result 返回码 {@link com.norvania.dpaysdk.DPayResultCode}
     * @param totalPages 总页数
     * @param messages 消息列表
     */
    public abstract void onGetMessage(DPayResultCode result, int totalPages, ArrayList<DPayMessage> messages);
}
