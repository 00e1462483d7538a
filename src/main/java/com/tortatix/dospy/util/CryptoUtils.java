/*
 * Encrypts a string with AES in ECB mode, using the UTF-8 bytes of the key string as the key;
 * encode turns the result into Base64 for sending, and md5 hashes strings to hex. Failures come
 * back as null, an empty string, or a hash-code string, not as exceptions.
 */
package com.tortatix.dospy.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具: 密码用 AES(ECB, PKCS5) 加密后 Base64 编码发送, 缓存文件名用 md5
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /** AES 加密, key 为 16 个字符; 失败时返回 null */
    public static byte[] encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES needs a key of 16, 24 or 32 bytes; any other length fails here and the method
            // returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return cipher.doFinal(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Base64 编码(不换行) */
    public static String encode(byte[] data) {
        // A null input, such as the result of a failed encrypt, becomes an empty string.
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** 32 位小写 md5 */
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
                // exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The fallback is the decimal hashCode, so it is not 32 hex characters.
            return String.valueOf(s.hashCode());
        }
    }
}
