/*
 * Encrypts and decrypts UTF-8 text with AES/CBC/PKCS7Padding using a key from the caller and one
 * fixed IV shared by both directions. Output of encrypt therefore decrypts with the same key. Any
 * exception is printed and turned into a null result.
 */
package com.brimemex.zennorio.common.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * AES in CBC mode needs a 16-byte IV, and this same constant is used for both encrypting and
     * decrypting.
     */
    private final static String IV = "SampleStreamIv16";

    /**
     * 解密数据
     * @param base64 待解密密文
     * @param key 加解密密钥
     * @return 明文
     */
    public static String decrypt(byte[] base64, String key) {
        try {
            // The key's UTF-8 bytes are used directly, so they must be 16, 24 or 32 bytes long to
            // form an AES key.
            byte[] sKey = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec keySpec = new SecretKeySpec(sKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(IV.getBytes()));

            // The parameter is raw ciphertext passed straight to doFinal; no Base64 decoding
            // happens here.
            byte[] original = cipher.doFinal(base64);
            // The plaintext string is built with the platform default charset.
            return new String(original);
        } catch (Exception  e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密数据
     * @param cleartext 明文
     * @param key 加解密密钥
     * @return 密文
     */
    public static byte[] encrypt(String cleartext, String key) {

        try {
            byte[] sKey = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec keySpec = new SecretKeySpec(sKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(IV.getBytes()));
            return cipher.doFinal(cleartext.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
