/*
 * Holds three private, non-final string codes: "1", "2" and "3".
 */
package com.draritro.webgamepush.model;

/**
 * 三个基本代码封装类
 */
public final class TripleCodes {

    private static String codeOne = "1";// 基本代码一

    private static String codeTwo = "2";// 基本代码二

    private static String codeThree = "3";// 基本代码三

}
