package com.norvania.dpaysdk.crypto;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public final class RsaUtils {

    /**
     * 使用RSA公钥加密
     *
     * @param data        明文
     * @param modulusHex  公钥模数（十六进制）
     * @param exponentHex 公钥指数（十六进制）
     */
    public static byte[] encrypt(byte[] data, String modulusHex, String exponentHex) throws Exception {
        RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulusHex, 16), new BigInteger(exponentHex, 16));
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
