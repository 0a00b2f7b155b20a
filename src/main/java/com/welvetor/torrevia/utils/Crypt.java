/*
 * Declares three static native string methods for encoding, decoding and signing, backed by a
 * native library loaded once in the static initializer.
 */
package com.welvetor.torrevia.utils;

/**
 * @className: Crypt
 * @description: 调用c加密算法
 */

public class Crypt {

    static {
        System.loadLibrary("");
    }

    public static native String encode(Object obj, String raw);

    public static native String decode(Object obj, String secret);

    public static native String getSign(Object obj, String str);

}
