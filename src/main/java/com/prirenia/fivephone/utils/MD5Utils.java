/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or "" if hashing
 * throws.
 */
package com.prirenia.fivephone.utils;

import java.security.MessageDigest;

public class MD5Utils {
    /**
     * 把字符串转为MD5
     */
    public static String encode(String password) {
        String psw = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            digest.update(password.getBytes());
            byte[] result = digest.digest();
            // 32位 16进制
            for (int i = 0; i < result.length; i++) {
                // 去的每个字节数，和oxff做位的与运算
                int num = result[i] & 0xff;
                String hexN = Integer.toHexString(num);
                // Pads single-digit values, e.g. byte 0x0a gives "a", which becomes "0a".
                if (hexN.length() == 1) {
                    psw += "0" + hexN;
                } else {
                    psw += hexN;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return psw;
    }
}
