/*
 * Hashes the string's UTF-8 bytes with MD5 and prints each of the 16 digest bytes as two hex
 * digits. Any failure, including null text, surfaces as IllegalStateException.
 */
package com.norrebex.android.Util;

import java.security.MessageDigest;

/**
 * MD5 of a string as 32 lower-case hex digits.
 */
public class Md5Util {

    public static String toMd5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
