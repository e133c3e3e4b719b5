package com.norvania.dpaysdk.crypto;

/**
 * 保存本次会话数据加解密使用的密钥和向量
 */
public final class AesCipher {

    private static byte[] key;
    private static byte[] iv;

    public static synchronized void setKey(byte[] key) {
        AesCipher.key = key;
    }

    public static synchronized void setIv(byte[] iv) {
        AesCipher.iv = iv;
    }
}
