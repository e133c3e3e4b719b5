package com.norvania.dpaysdk.api;

public class ConfigResponse extends ResponseTypes.ConfigResponse {

    public ConfigResponse(BaseResponse response) {
        super(response);
    }
}
