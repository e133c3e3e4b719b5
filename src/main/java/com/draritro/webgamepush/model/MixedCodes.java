/*
 * Holds private codes: the strings "1" and "2" plus the integers 10001 and 10002.
 */
package com.draritro.webgamepush.model;

/**
 * 混合代码封装类
 */
public final class MixedCodes {

    private static String codeOne = "1";// 代码一

    private static String codeTwo = "2";// 代码二

    private static int firstNumber = 10001;// 数字一

    private static int secondNumber = 10002;// 数字二

}
