/*
 * Hashes text with MD5 and writes the digest as hex.
 */
package com.baidu.wallet.core.utils;

import java.security.MessageDigest;

public class Md5Utils {
    /**
     * The MD5 of the text's UTF-8 bytes in lower-case hex, or "" for null.
     */
    public static String toMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first, so the 16-byte digest becomes
                // 32 characters; masking with 0xf drops the sign bits, so byte -1 gives "ff".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
