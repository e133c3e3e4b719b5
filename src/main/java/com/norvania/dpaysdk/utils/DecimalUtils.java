package com.norvania.dpaysdk.utils;

import java.math.BigDecimal;

/**
 * 金额计算，避免浮点误差
 */
public class DecimalUtils {

    /** 单价乘以数量 */
    public static BigDecimal multiply(float price, int count) {
        return new BigDecimal(Float.toString(price)).multiply(BigDecimal.valueOf(count));
    }

    /** 两个金额相减 */
    public static BigDecimal subtract(double minuend, double subtrahend) {
        return BigDecimal.valueOf(minuend).subtract(BigDecimal.valueOf(subtrahend));
    }
}
