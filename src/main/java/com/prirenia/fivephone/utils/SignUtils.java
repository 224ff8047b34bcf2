/*
 * Signs text with RSA. The base64 PKCS8 private key is decoded into a PrivateKey, the UTF-8 bytes
 * of the content are signed with SHA1WithRSA, and the signature comes back as single-line base64.
 */
package com.prirenia.fivephone.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单的 RSA 签名
 */
public class SignUtils {

    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * @param content    待签名的订单信息
     * @param privateKey PKCS8 格式的 base64 私钥
     * @return base64 的签名, 失败时为 null
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey priKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP leaves out line breaks, so the result is one unbroken base64 string.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as bad base64 or a key not in PKCS8 form, is printed and turned
            // into null, so callers must check for null before using the signature.
            e.printStackTrace();
            return null;
        }
    }
}
