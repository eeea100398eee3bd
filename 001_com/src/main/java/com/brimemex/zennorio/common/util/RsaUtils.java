/*
 * Decrypts Base64 ciphertext made with the matching RSA private key. It uses a Base64 X.509 public
 * key and PKCS#1 padding, and returns the plaintext as a UTF-8 string. Input longer than one block
 * is decrypted block by block and the pieces are joined in order.
 */
package com.brimemex.zennorio.common.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * Only missing-algorithm and bad-key-spec errors are rewrapped with a message. Padding, Base64
     * and other cipher errors propagate unchanged.
     */
    public static String decrypt(String encryptMessage, String publicKey) throws Exception {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey pubKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pubKey);
            // 128 bytes matches the ciphertext block length of a 1024-bit RSA key.
            final byte[] data = doFinalInBlocks(cipher, Base64.decode(encryptMessage, Base64.DEFAULT), 128);
            return new String(data, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法", e);
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法", e);
        }
    }

    /**
     * Relies on doFinal resetting the cipher to its initialized state, so it can be called again
     * for each block. A 256-byte input splits at offsets 0 and 128 into two 128-byte blocks whose
     * outputs are concatenated. The last block takes whatever bytes remain.
     */
    private static byte[] doFinalInBlocks(Cipher cipher, byte[] encrypted, int blockSize) throws Exception {
        if (encrypted.length <= blockSize) return cipher.doFinal(encrypted);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int offSet = 0;
        try {
            while (offSet < encrypted.length) {
                bos.write(cipher.doFinal(encrypted, offSet, (offSet + blockSize) < encrypted.length ? blockSize : (encrypted.length - offSet)));
                offSet += blockSize;
            }
            return bos.toByteArray();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
            }
        }
    }
}
