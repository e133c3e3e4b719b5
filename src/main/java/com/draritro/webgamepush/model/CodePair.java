package com.draritro.webgamepush.model;

/**
 * 代码对封装类
 */
public final class CodePair {

    /**
     * 基本代码一
     */
    private static String codeOne = "1";

    /**
     * 基本代码二
     */
    private static String codeTwo = "2";

}
