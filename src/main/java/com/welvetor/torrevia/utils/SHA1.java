/*
 * Hashes the text's UTF-8 bytes with MessageDigest and writes each of the 20 digest bytes as two
 * hex digits, high nibble first. Null text or any failure gives null.
 */
package com.welvetor.torrevia.utils;

import java.security.MessageDigest;

/**
 * SHA-1 of a text's UTF-8 bytes as 40 lower-case hex digits, e.g. for passwords sent to the server.
 */
public class SHA1 {

    public static String crypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The mask keeps 0..15 even for negative bytes: (byte) 0xA5 gives 'a' and then
                // '5'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
