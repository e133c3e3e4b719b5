package com.norvania.dpaysdk.api;

public class ConsumptionRecordsResponse extends ResponseTypes.ConsumptionRecordsResponse {

    public ConsumptionRecordsResponse(BaseResponse response) {
        super(response);
    }
}
