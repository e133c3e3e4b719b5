/*
 * Holds two private, non-final string codes, "1" and "2".
 */
package com.draritro.webgamepush.model;

/**
 * 单个基本代码封装类
 */
public final class BasicCodes {

    private static String codeOne = "1";// 基本代码一

    private static String codeTwo = "2";// 基本代码二

}
