package com.norvania.dpaysdk.api;

public class GoodsPriceResponse extends ResponseTypes.GoodsPriceResponse {

    public GoodsPriceResponse(BaseResponse response) {
        super(response);
    }
}
