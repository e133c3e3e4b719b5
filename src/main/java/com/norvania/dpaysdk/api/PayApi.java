package com.norvania.dpaysdk.api;

import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.api.ResponseTypes.BaseResponse;
import com.norvania.dpaysdk.api.ResponseTypes.CheckUpdateResponse;
import com.norvania.dpaysdk.api.ResponseTypes.ErrorResponse;
import com.norvania.dpaysdk.api.ResponseTypes.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 点金服务器接口：以表单 POST 到 &lt;serverUrl&gt;/&lt;接口名&gt;，应答为 JSON，result 为返回码
 */
public final class PayApi {

    /** 点金服务器地址 */
    public static String serverUrl = "http://dpay.service.example/api";

    private PayApi() {
    }

    /** 用户名密码登录，成功时保存会话token */
    public static LoginResponse loginWithPassword(String userName, String password) {
        LoginResponse response = new LoginResponse(post("loginWithPassword", "userName", userName, "password", password));
        if (response.getResultCode() == ResultCode.SUCCESS) {
            DPayConfigStore.getInstance().setTokenId(response.getToken());
        }
        return response;
    }

    /** 获取应用详情 */
    public static CheckUpdateResponse checkUpdate() {
        return new CheckUpdateResponse(post("checkUpdate"));
    }

    public static BaseResponse getUserInfo(int userId) {
        return post("getUserInfo", "userId", String.valueOf(userId));
    }

    /** 上报应答时延 */
    public static BaseResponse reportResponseTime(String responseTime) {
        return post("reportResponseTime", "responseTime", responseTime);
    }

    /** 消耗已购买的商品 */
    public static BaseResponse createGoodsOrder(int goodsId, int num) {
        return post("createGoodsOrder", "goodsId", String.valueOf(goodsId), "num", String.valueOf(num));
    }

    /**
     * 发送请求：公共参数（应用ID、Key、渠道、token）加上接口参数
     *
     * @param call   接口名
     * @param params 接口参数，名与值交替
     */
    static BaseResponse post(String call, String... params) {
        StringBuilder form = new StringBuilder();
        try {
            DPayConfigStore configStore = DPayConfigStore.getInstance();
            appendField(form, "appId", DPayConfigStore.getAppId());
            appendField(form, "appKey", DPayConfigStore.getAppKey());
            appendField(form, "channel", String.valueOf(DPayConfigStore.getChannelId()));
            appendField(form, "token", configStore.getTokenId());
            for (int i = 0; i + 1 < params.length; i += 2) {
                appendField(form, params[i], params[i + 1]);
            }
        } catch (Exception e) {
            return new ErrorResponse(ResultCode.PARAMETER_PUBLIC_ERROR, e.getMessage());
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(serverUrl + "/" + call).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(form.toString().getBytes("UTF-8"));
            os.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new ErrorResponse(ResultCode.COMMUNICATION_ERROR, "HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            return new BaseResponse(ResultCode.fromCode(json.optInt("result", ResultCode.OTHER_ERROR.code)), json);
        } catch (IOException e) {
            return new ErrorResponse(ResultCode.NET_ERROR, e.getMessage());
        } catch (JSONException e) {
            return new ErrorResponse(ResultCode.COMMUNICATION_ERROR, e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void appendField(StringBuilder form, String name, String value) throws IOException {
        if (value == null) {
            return;
        }
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }
}
