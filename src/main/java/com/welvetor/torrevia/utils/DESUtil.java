/*
 * Encrypts and decrypts bytes with DES in CBC mode and PKCS5 padding, building the key and IV from
 * string bytes on each call; any null argument or crypto failure yields null instead of an
 * exception.
 */
package com.welvetor.torrevia.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密
 */
public class DESUtil {
    /* 加密算法 */
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    /**
     * DES加密
     *
     * @param key  密钥
     * @param iv  偏移量
     * @param data 原数据
     * @return 加密后byte[]
     */
    public static byte[] encode(String key, String iv, byte[] data) {
        byte[] bytes = null;
        if (key != null && iv != null && data != null) {
            try {
                // DESKeySpec uses the first 8 key bytes and throws on fewer, which the catch turns
                // into a null result.
                DESKeySpec dks = new DESKeySpec(key.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey secretKey = keyFactory.generateSecret(dks);
                Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
                // CBC needs an 8-byte IV; any other length fails init and also returns null.
                IvParameterSpec iv_new = new IvParameterSpec(iv.getBytes());
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv_new);
                // Output is padded up to the next multiple of 8: 10 bytes of data give 16, and 16
                // give 24.
                bytes = cipher.doFinal(data);
            } catch (Exception e) {
                bytes = null;
            }
        }
        return bytes;
    }

    /**
     * DES解密
     *
     * @param key  密钥
     * @param iv  偏移量
     * @param data 原数据
     * @return 解密后byte[]
     */
    public static byte[] decode(String key, String iv, byte[] data) {
        byte[] bytes = null;
        if (key != null && iv != null && data != null) {
            try {
                DESKeySpec dks = new DESKeySpec(key.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey secretKey = keyFactory.generateSecret(dks);
                Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
                IvParameterSpec iv_new = new IvParameterSpec(iv.getBytes());
                cipher.init(Cipher.DECRYPT_MODE, secretKey, iv_new);
                // A wrong key or damaged ciphertext usually fails the padding check here and
                // yields null; a wrong IV alters only the first 8 output bytes.
                bytes = cipher.doFinal(data);
            } catch (Exception e) {
                bytes = null;
            }
        }
        return bytes;
    }
}
