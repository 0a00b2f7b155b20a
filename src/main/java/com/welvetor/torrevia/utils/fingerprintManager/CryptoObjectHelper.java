/*
 * The constructor opens the AndroidKeyStore once. Each buildCryptoObject then makes a fresh
 * AES/CBC/PKCS7 cipher, initialises it for encryption with the stored key and wraps it for
 * FingerprintManagerCompat. The key is generated on first use under a fixed alias and reused
 * afterwards, so every call shares one key. Key store and cipher errors are thrown to the caller.
 */
package com.welvetor.torrevia.utils.fingerprintManager;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Builds the CryptoObject a fingerprint authentication is bound to: an AES key in the Android key
 * store that can only be used after the user has authenticated, and a cipher initialised with it.
 */
@RequiresApi(Build.VERSION_CODES.M)
public class CryptoObjectHelper {

    private static final String KEYSTORE_NAME = "AndroidKeyStore";
    private static final String KEY_NAME = "com.welvetor.torrevia.fingerprint";
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

    private final KeyStore keyStore;

    public CryptoObjectHelper() throws Exception {
        keyStore = KeyStore.getInstance(KEYSTORE_NAME);
        // The AndroidKeyStore is opened with load(null), since it takes no stream or password.
        keyStore.load(null);
    }

    public FingerprintManagerCompat.CryptoObject buildCryptoObject() throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Because the key requires user authentication, the cipher only becomes usable once the
        // fingerprint authentication it is passed to succeeds. If the key has become invalid, for
        // example after new fingerprints are enrolled, init throws.
        cipher.init(Cipher.ENCRYPT_MODE, getKey());
        return new FingerprintManagerCompat.CryptoObject(cipher);
    }

    private Key getKey() throws Exception {
        // generateKey stores the new key under KEY_NAME itself, so the getKey call below reads it
        // back either way.
        if (!keyStore.isKeyEntry(KEY_NAME)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_NAME);
            // The block mode and padding set here must match TRANSFORMATION, or Cipher.init
            // rejects the key.
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        }
        // Key store keys have no password, hence null.
        return keyStore.getKey(KEY_NAME, null);
    }
}
