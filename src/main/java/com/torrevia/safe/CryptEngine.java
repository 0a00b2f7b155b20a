/*
 * Encrypts, decrypts and signs message text with two process-wide keys. Each key is derived lazily
 * from a SHA-256 digest of the fixed seed plus a purpose suffix. encode and decode share the
 * cipher key and the IV-first layout, while getSign uses the separate sign key. Changing the seed
 * or a suffix therefore breaks agreement with the other side. Failures never throw: encode and
 * decode return null, and getSign returns SIGN_FAILED.
 */
package com.torrevia.safe;

import android.content.Context;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's own encoding of request and response bodies.
 * <p>
 * encode: AES-128/CBC/PKCS5 over the UTF-8 text with a fresh random IV, sent as Base64 of IV + cipher
 * text. decode reverses it. getSign: HMAC-SHA256 (hex) over the text that is encoded, or "-1" when no
 * sign can be made. Both keys are derived in code from the same seed, so the server side derives them
 * the same way. The context is accepted for the callers' form and is not needed.
 */
public class CryptEngine {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String SEED = "com.torrevia.safe.CryptEngine:1";
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final String MAC = "HmacSHA256";
    private static final int IV_LENGTH = 16;
    public static final String SIGN_FAILED = "-1";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Each key is cached after its first derivation, and the synchronized getters compute it only
     * once.
     */
    private static byte[] cipherKey;
    private static byte[] signKey;

    private static synchronized byte[] cipherKey() throws Exception {
        if (cipherKey == null) {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((SEED + ":cipher").getBytes(UTF_8));
            cipherKey = new byte[16];
            // AES-128 takes the first 16 of the digest's 32 bytes.
            System.arraycopy(digest, 0, cipherKey, 0, 16);
        }
        return cipherKey;
    }

    private static synchronized byte[] signKey() throws Exception {
        if (signKey == null) {
            // The HMAC key is the whole 32-byte digest of a different suffix, so it differs from
            // the cipher key.
            signKey = MessageDigest.getInstance("SHA-256").digest((SEED + ":sign").getBytes(UTF_8));
        }
        return signKey;
    }

    /**
     * @return Base64 (no line breaks) of IV + cipher text; null for null text or when encoding fails
     */
    public static String encode(Context context, String raw) {
        if (raw == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV on every call makes the same text encode differently each time. decode
            // reads the IV back from the first 16 bytes.
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cipherKey(), "AES"), new IvParameterSpec(iv));
            // PKCS5 padding rounds up to whole 16-byte blocks: 5 bytes of text give 16, and
            // exactly 16 give 32. So a 5-byte text yields 32 bytes in total and 44 Base64
            // characters.
            byte[] sealed = cipher.doFinal(raw.getBytes(UTF_8));
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return java.util.Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the text that {@link #encode} was given; an empty text stays empty; null for null or for
     * text that is not an encoding of this engine
     */
    public static String decode(Context context, String secret) {
        if (secret == null) {
            return null;
        }
        String trimmed = secret.trim();
        // Blank input returns an empty string without decrypting.
        if (trimmed.length() == 0) {
            return "";
        }
        try {
            // The MIME decoder skips line breaks and other non-Base64 characters, so wrapped text
            // still decodes.
            byte[] in = java.util.Base64.getMimeDecoder().decode(trimmed);
            // 16 bytes or fewer leave no cipher text after the IV.
            if (in.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(cipherKey(), "AES"),
                    new IvParameterSpec(in, 0, IV_LENGTH));
            // A wrong key or a damaged body usually fails the padding check and ends in null.
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return lower-case hex HMAC-SHA256 of the text, or "-1" when there is no text or no sign can be made
     */
    public static String getSign(Context context, String str) {
        if (str == null) {
            return SIGN_FAILED;
        }
        try {
            Mac mac = Mac.getInstance(MAC);
            mac.init(new SecretKeySpec(signKey(), MAC));
            byte[] digest = mac.doFinal(str.getBytes(UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking after the shift undoes sign extension. For byte 0xF0 the shift gives -1,
                // and & 0xf gives 15, written 'f'. The 32 digest bytes give 64 hex characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return SIGN_FAILED;
        }
    }
}
