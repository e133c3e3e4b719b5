package com.norvania.dpaysdk.api;

import org.json.JSONObject;

/**
 * 服务器应答：返回码 result 与应答的 JSON 数据
 */
public class BaseResponse {

    private final ResultCode resultCode;
    protected final JSONObject json;

    public BaseResponse(ResultCode resultCode, JSONObject json) {
        this.resultCode = resultCode;
        this.json = json == null ? new JSONObject() : json;
    }

    public BaseResponse(BaseResponse response) {
        this(response.resultCode, response.json);
    }

    public ResultCode getResultCode() {
        return resultCode;
    }
}
