/*
 * Turns strings into lowercase hex RC4 ciphertext and back. Both public methods run the same rc4
 * routine, and since RC4 XORs the data with a keystream that depends only on the key, applying it
 * twice with the same key restores the input.
 */
package com.prirenia.fivephone.utils;

import java.nio.charset.StandardCharsets;

/**
 * 协议里的密码编码: RC4(UTF-8 字节) 后转小写十六进制, 服务端用同样的方式解开
 */
public class Encrypt {

    /**
     * RC4 加密, 返回小写十六进制字符串
     */
    public static String rc4toHex(String plain, String key) {
        byte[] data = rc4(plain.getBytes(StandardCharsets.UTF_8), key);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // b & 0xff turns the signed byte into 0..255, and single digits are padded, e.g. 10
            // becomes "0a".
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * rc4toHex 的逆运算: 十六进制密文 -> 明文
     */
    public static String decry_RC4(String hex, String key) {
        // Two hex characters per byte; the division floors, so an odd trailing character is
        // ignored. parseInt also accepts uppercase hex.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(rc4(data, key), StandardCharsets.UTF_8);
    }

    private static byte[] rc4(byte[] input, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        // Key scheduling: the key bytes, repeated cyclically, drive 256 swaps of the identity
        // permutation.
        for (int i = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[input.length];
        int i = 0;
        j = 0;
        // Each step advances i and j, swaps, and XORs one input byte with the permutation entry at
        // s[i] + s[j], so output length equals input length.
        for (int n = 0; n < input.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
