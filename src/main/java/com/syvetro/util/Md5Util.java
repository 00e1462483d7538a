/*
 * Turns a string into its MD5 digest, written as lower-case hex with two characters per digest
 * byte.
 */
package com.syvetro.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * @return the MD5 digest of the UTF-8 bytes of s, as 32 lower-case hex digits
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Shifting before masking keeps a negative byte in range 0..15: byte 0xAB (-85)
                // gives index 10 then 11, so "ab". MD5 is 16 bytes, so the result is always 32
                // characters.
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
