/*
 * Maps numeric result codes from the SDK and its server to constants that each carry a user-facing
 * message. fromCode turns a raw integer into a constant by scanning every constant, and falls back
 * to OTHER_ERROR for any value it does not recognise. toString joins the code and the message for
 * display or logging.
 */
package com.norvania.dpaysdk.api;

/**
 * sdk 返回码
 */
public enum ResultCode
{
    /**
     * fromCode also returns -1 for any unmatched value, so callers cannot tell an unknown server
     * code from a real -1.
     */
    OTHER_ERROR(-1, "发生未知错误，请联系客服!"),
    NET_ERROR(-2, "网络异常,请检查网络后重试"),

    /**
     * Zero means success; codes 1 to 13 report protocol, encryption and token failures.
     */
    SUCCESS(0, "成功"),
    PROTOCOL_HEADER_ERROR(1, "数据包头错误。"),
    COMMUNICATION_ERROR(2, "数据通信错误。"),
    DATA_DECRYPTION_FAILURE(3, "数据解密失败。"),
    INVALIDATE_PROTOCOL_VERSION_CODE(4, "无效的协议版本号。"),
    INVALIDATE_ENCRYPTION_MODE(5, "无效的加密方式。"),
    REQUEST_DATA_LENGTH_IS_TOO_LONG(6, "发送的请求数据太长。"),
    UNKNOWN_SERVER_BUSINESS_ERROR(7, "未知的服务器错误。"),
    INVALIDATE_TOKEN(8, "token已失效。"),
    INVALIDATE_ACTION_ERROR(9, "无效的接口编号。"),
    INTERFACE_HAS_DEACTIVATED(10, "接口已经停用，需要升级SDK。"),
    PARAMETER_PUBLIC_ERROR(11, "公共参数错误。"),
    CREATE_TOKEN_ERROR(12, "token创建失败。"),
    DATA_ENCRYPTION_FAILURE(13, "数据加密失败。"),

    /**
     * No constant uses 904, so fromCode(904) yields OTHER_ERROR.
     */
    SERVER_DATABASE_OPERATION_ERROR(900, "数据库操作错误。"),
    SERVER_MAINTENANCE(901, "服务器维护中。"),
    INTERNAL_SERVER_ERROR(902, "服务器内部错误。"),
    INVALIDATE_LOGIN(903, "用户未登录或已过期，请重新登录。"),
    UNKNOWN_SERVER_DATABASE_ERROR(905, "服务器出错/未知错误。"),
    PARAMETER_INTERFACE_ERROR(906, "接口参数出错。"), ILLEGAL_REQUEST(907, "非法访问。"),
    APP_UNUSED(908, "应用不可用。"),
    EMAIL_SCHEME_ERROR(909, "邮箱格式不符，请重新输入"),
    PASSWORD_ERROR(910, "密码有误，请重新输入！"),
    EMAIL_SENT_FAILURE(911, "邮件发送错误。"),
    GOODS_NOT_EXIST(912, "商品不存在"),
    USER_NOT_EXIST(913, "账号不存在,请重新输入"),
    PASSWORD_SIMPLE(914, "密码太简单。"),

    INVALIDATE_PUBLIC_KEY(1001, "公钥无效。"),
    APP_INVALIDATE(1002, "应用还未接入。"),
    CHANNEL_INVALIDATE(1003, "非法渠道。"),
    USER_ALREADY_EXIST(2001, "该账号名已被注册，请重新输入！"),
    /**
     * Constants are not in numeric order; fromCode checks every constant, so the order does not
     * affect lookup.
     */
    EMAIL_ALREADY_EXIST(300003, "邮箱已被注册，请换一个试试"),
    USER_NAME_NULL(2003, "用户名为空。"),
    USER_ALREADY_LOGIN(2004, "用户已经登录。"),
    USER_FORBIDDEN(3003, "用户已禁用，请联系运营咨询详细情况。"),
    LOGIN_USER_ALREADY_LOGIN(3004, "用户已经登录。"),
    LOGIN_USER_NAME_NULL(3005, "用户名为空。"),
    PASSWORD_NULL(3006, "密码为空。"),
    USER_HAS_NOT_DETAILS(4001, "用户无详细资料"),
    OLD_PASSWORD_ERROR(5002, "密码输入有误，请重新输入！"),
    EMAIL_NOT_BINDED(17001, "不存在的邮箱，或未绑定到任何帐号！"),
    EMAIL_NOT_CORRECT(17002, "请输入有效的账号/邮箱地址！"),
    USER_NOT_BIND_EMAIL(17003, "用户未绑定邮箱，无法找回密码！"),
    EMAIL_USER_NAME_NULL(17004, "邮箱和用户名都为空！"),
    USER_FREQUENT_GETTING(19001, "单位时间内获取次数超过限制。"),
    EMAIL_ALREADY_BINDED(20002, "该邮箱已被绑定，换一个试试!"),

    INVALIDATE_AMOUNT(6001, "充值金额非法。"), //充值错误码定义
    RECHARGE_ABORT(6002, "充值中途退出。"),
    PAYMENT_FAILURE(6003, "付款失败。"),
    RECHARGE_RESULT_TIMELAG(6004, "还未获取到支付结果，稍候重试。"),
    RECHARGE_ID_EXIST(6005, "recharge_num已经存在。"),
    INVALIDATE_USER_ID(6006, "user id非法。"),//订单错误码定义
    RECHARGE_ID_NOT_EXIST(7001, "交易号不存在。"),

    INVALIDATE_AMOUNT_RECHARGE_URL(30001, "充值金额非法。"),
    GOODS_NOT_ENOUGH(11002, "商品个数不够"),
    BALANCE_NOT_ENOUGH(12001, "余额不足"),
    PAYMENT_FAILURE_ORDERED(12007, "下单成功！付款失败！"),
    GOODS_PURCHASED(12008, "商品已被购买"),
    BALANCE_NOT_ENOUGH_CUSTOM(29001, "余额不足"),
    PAYMENT_FAILURE_ORDERED_CUSTOM(29007,"下单成功！付款失败！"),
    PAYMENT_ID_NOT_EXIST(22002,"订单不存在"),
    FEED_BACK_DATA_SCHEME_ERROR(15001,"反馈内容太长或太短"),
    APP_NOT_EXIST(23001,"应用不存在"),
    MSG_NULL(25001,"无消息"),
    AREADY_SET_USERINFO(33001,"该用户已经设置过用户信息"),
    ERROR_DJUSER_BINDED(400002,"该点金用户已经进行过绑定，请用绑定后的91账号登录"),
    PASSWORD_ERROR_MANY(300028,"登录密码错误次数过多,十分钟后再登录"),
    TOKEN_ERROR_91LOGIN(400004,"关联的token不合法"),
    ERROR_REPEAT_BINDING(400003,"关联的91账号已经绑定过其他点金账号"),
    INVALIDATE_LOGIN_UPDATE(300015,"登录令牌过期,重新登录"),
    SYSTEM_ERROR_91(400000,"系统错误"),
    ERROR_TIME_OUT(100006,"操作超时"),
    EMAIL_SEND_ERROR(300006,"邮件发送失败请重新再试"),
    FORMAT_PHONE_ERROR(300019,"手机号格式不符，请重新输入"),
    FORMAT_EMAILE_ERROR(300020,"邮箱格式不符，请重新输入"),
    FORMAT_ACCOUNT_ERROR(300021,"账号格式不符，请重新输入"),
    ACCOUNT_LENGTH_ERROR(300022,"密码必须为6-12位字母和数字组合，请重新输入"),
    ERROR_EMAIL_NULL(400005, "邮箱为空"),
    ERROR_PASSWORD_NULL(400006,"密码为空");

    /**
     * The value that fromCode compares against; it is final, so each constant's code is fixed.
     */
    public final int code;

    /**
     * Display text for the user, which toString also includes.
     */
    public final String message;

    ResultCode(int resultCode, String msg)
    {
        this.code = resultCode;
        this.message = msg;
    }

    public static ResultCode fromCode(int code)
    {
        // Linear scan in declaration order that returns the first constant whose code equals the
        // argument.
        for (ResultCode resultCode : ResultCode.values())
        {
            if (resultCode.code == code)
            {
                return resultCode;
            }
        }
        // An unmatched code, such as 123456, returns OTHER_ERROR instead of null, so callers
        // always receive a constant.
        return ResultCode.OTHER_ERROR;
    }

    @Override
    public String toString()
    {
        // For example, SUCCESS prints as "result code:0 msg:成功".
        return "result code:" + this.code + " msg:" + this.message;
    }

}
