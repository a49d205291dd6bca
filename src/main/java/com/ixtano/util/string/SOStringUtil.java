/*
 * Provides MD5 hex hashing and random account generation. Random strings draw, through
 * SecureRandom, from lowercase letters and digits that leave out l, o, 0 and 1.
 */
package com.ixtano.util.string;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class SOStringUtil {
    private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * MD5, 小写十六进制
     */
    public static String Md5(String text) {
        try {
            // Hashes the UTF-8 bytes of the text; null text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps negative bytes to 0..255, and %02x pads each to two
                // digits, so the result is 32 lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 本地生成随机账号: [0] 前缀 + 8 位随机字符, [1] 8 位随机密码
     */
    public static String[] creatRandomAccount(String prefix) {
        // [0] is the prefix followed by 8 random characters and [1] is a separate 8-character
        // password; a null prefix becomes the text "null".
        return new String[]{prefix + random(8), random(8)};
    }

    private static String random(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // There are 32 choices per position, so 8 positions give 32^8 = 2^40 combinations.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
