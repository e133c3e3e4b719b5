package com.norvania.dpaysdk.utils;

/**
 * 与 {@link DecimalUtils} 相同的金额计算
 */
public class BigDecimalUtils extends DecimalUtils {
}
