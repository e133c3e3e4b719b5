package com.garvivik.pay;

public interface HjHttpListener
{
    // 收到数据返回时调用
    public void onHjHttpResponse(String resp);
    
    // 收到数据后调用
    public boolean onHjHttpCheckDataValid( String resp );
    
    // 用户取消操作
    public void onHjHttpCancelled();
}
