package com.brimemex.onesdk.onesdkcore.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher of the OneSDK config asset: Base64 text of AES/CBC/PKCS5 data whose key and IV are the
 * same 16 characters (the end of the app key).
 */
public class CodecUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] decode(String text) {
        return Base64.decode(text.trim(), Base64.DEFAULT);
    }

    public static byte[] decrypt(byte[] data, String iv) {
        return run(Cipher.DECRYPT_MODE, data, iv);
    }

    private static byte[] run(int mode, byte[] data, String iv) {
        try {
            byte[] key = iv.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("config cipher failed", e);
        }
    }
}
