/*
 * Encrypts and decrypts strings with AES using TRANSFORMATION and Base64-encodes the cipher bytes.
 * encrypt and decrypt share one fixed key string, encryptWithKey takes its key from the caller,
 * and encryptDefault encrypts a string resource with the fixed key. Every method prints the trace
 * and returns null instead of throwing when it fails.
 */
package com.fendelio.weijinzaixian.util;

import android.util.Base64;

import com.fendelio.weijinzaixian.R;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String data) {
        try {
            Key k = buildKey("PLACEHOLDER_KEY0");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, k);
            // getBytes and new String use the platform default charset, so text only round-trips
            // when both sides use the same charset.
            byte[] encryptedData = cipher.doFinal(data.getBytes());
            String encryptedStr = new String(Base64.encode(encryptedData,
                    Base64.DEFAULT));
            return encryptedStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String decrypt(String raw) {
        try {
            Key k = buildKey("PLACEHOLDER_KEY0");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, k);
            byte[] rawData = Base64.decode(raw, Base64.DEFAULT);
            byte[] result = cipher.doFinal(rawData);
            // The decrypted text is trimmed, so plaintext that began or ended with whitespace
            // comes back without it.
            return new String(result).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private static Key buildKey(String key) throws Exception {
        // The key string's bytes are used as they are, so the key must encode to 16, 24 or 32
        // bytes; any other length makes cipher.init throw, and the caller then returns null.
        byte[] keyBytes = key.getBytes();
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static String encryptDefault() {

        return AesCrypto.encrypt(AppHelper.getString(R.string.getencrypt_value));
    }

    /*
    * 使用指定的密钥加密内容
    * */
    public static String encryptWithKey(String key, String content) {
        try {
            Key k = buildKey(key);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, k);
            byte[] encryptedData = cipher.doFinal(content.getBytes());
            return new String(Base64.encode(encryptedData,Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
