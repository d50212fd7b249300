/*
 * Encrypts and decrypts text with AES in ECB mode and PKCS5 padding, carrying ciphertext as
 * Base64; each call builds a fresh Cipher from the key string's UTF-8 bytes.
 */
package com.dravivan.odr.referee.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（AES/ECB/PKCS5Padding，密文为 Base64），密钥为 16、24 或 32 字节的字符串
 */
public class AESUtil {

    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    /** 与存证平台约定的密钥 */
    private static final String DEFAULT_KEY = "YOUR_AES_KEY_16B";

    private AESUtil() {
    }

    /**
     * 用与存证平台约定的密钥加密
     */
    public static String encrypt(String content) throws Exception {
        return aesEncrypt(content, DEFAULT_KEY);
    }

    public static String aesEncrypt(String content, String key) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    public static String aesDecrypt(String content, String key) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
        // The MIME decoder skips line breaks and other non-Base64 characters, so wrapped
        // ciphertext decodes too; the plain text is read back as UTF-8.
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(content)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // The key's UTF-8 bytes must number 16, 24 or 32, else init throws InvalidKeyException;
        // note that one Chinese character takes three bytes.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
