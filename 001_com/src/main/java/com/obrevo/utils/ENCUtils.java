/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, taking both key and IV from the
 * 32-character hex MD5 of a key string. The enum-based entry points first build that key string
 * with getEncryptKey, reject an empty result, then hand off to the WithBase64Mode variants, which
 * run the cipher and convert to or from Base64 with the given flags. Checked exceptions from the
 * cipher reach callers unchanged through sneakyThrow.
 */
package com.obrevo.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.obrevo.solid.entity._enum.Base64ModeEnum;
import com.obrevo.solid.entity._enum.EncryptModeEnum;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.util.text.TextLogUtils;

/**
 * AES加解密工具
 */
public class ENCUtils {

    /**
     * Mutable static read by every mode except ONLY_METHODKEY, so changing it alters the key of
     * all later calls made in those modes.
     */
    public static String aeskey = "AES_KEY_PLACEHOLDER";

    public static String decryptByAES(String data, String encryptKey, EncryptModeEnum encryptModeEnum, Base64ModeEnum base64ModeEnum) {
        encryptKey = getEncryptKey(encryptKey, encryptModeEnum);
        if (TextUtils.isEmpty(encryptKey)) {
            throw new IllegalStateException("decrypt key cannot be null");
        }
        return decryptByAESWithBase64Mode(data, encryptKey, base64ModeEnum.mode);
    }

    public static String decryptByAESWithBase64Mode(String base64Data, String key, int base64Mode) {
        try {
            // The 32 hex characters split in two: characters 0–15 become the 16-byte IV and 16–31
            // the 16-byte AES-128 key, so the same key string always gives the same IV.
            String md5Key = MD5Utils.genMD5(key);
            String iv = md5Key.substring(0, 16);
            String aeskey = md5Key.substring(16, md5Key.length());
            SecretKeySpec secKey = new SecretKeySpec(aeskey.getBytes(), "AES");
            // base64Mode must match the flags used when the text was encrypted, or decoding or
            // padding checks fail.
            byte[] data = Base64.decode(base64Data, base64Mode);
            Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secKey, new IvParameterSpec(iv.getBytes()));
            // Plaintext bytes are turned into a String with the platform default charset, matching
            // data.getBytes() on the encrypt side.
            return new String(cipher.doFinal(data));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static final String AES_ALGORITHM = "AES/CBC/PKCS5Padding";

    public static String encryptByAES(String data, String encryptKey, EncryptModeEnum encryptModeEnum, Base64ModeEnum base64ModeEnum) {
        encryptKey = getEncryptKey(encryptKey, encryptModeEnum);
        if (TextUtils.isEmpty(encryptKey)) {
            throw new IllegalStateException("encrypt key cannot be null");
        }
        return encryptByAESWithBase64Mode(data, encryptKey, base64ModeEnum.mode);
    }

    public static String encryptByAESWithBase64Mode(String data, String key, int base64Mode) {
        try {
            String md5Key = MD5Utils.genMD5(key);
            String iv = md5Key.substring(0, 16);
            String aeskey = md5Key.substring(16, md5Key.length());

            // Create key and cipher
            SecretKeySpec secKey = new SecretKeySpec(aeskey.getBytes(), "AES");
            byte[] plainBytes = data.getBytes();
            Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
            // Encrypt cipher
            cipher.init(Cipher.ENCRYPT_MODE, secKey, new IvParameterSpec(iv.getBytes()));
            byte[] encryptBytes = cipher.doFinal(plainBytes);

            return Base64.encodeToString(encryptBytes, base64Mode);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 根据EncryptModeEnum指定的模式返回对应的加密key。
     *
     * @param key 方法key
     * @param encryptModeEnum 加密模式
     * @return 加密key
     */
    public static String getEncryptKey(String key, EncryptModeEnum encryptModeEnum) {
        // A mode not handled below leaves null, which both callers turn into
        // IllegalStateException.
        String encryptKey = null;
        switch (encryptModeEnum) {
            case ONLY_METHODKEY:
                encryptKey = key;
                break;

            case ONLY_AESKEY:
                encryptKey = aeskey;
                break;

            // The order of concatenation matters: METHODKEY_AESKEY gives key+aeskey and
            // AESKEY_METHODKEY gives aeskey+key, so they derive different ciphers.
            case METHODKEY_AESKEY:
                encryptKey = TextLogUtils.builderOf(key)
                        .append(aeskey)
                        .toString();
                break;

            // The MD5 variants give a 32-character hex string that the cipher methods hash again
            // before splitting.
            case METHODKEY_AESKEY_MD5:
                encryptKey = MD5Utils.genMD5(TextLogUtils.builderOf(key)
                        .append(aeskey)
                        .toString());
                break;

            case AESKEY_METHODKEY:
                encryptKey = TextLogUtils.appendAndGet(new StringBuilder(), aeskey, key);
                break;

            case AESKEY_METHODKEY_MD5:

                encryptKey = MD5Utils.genMD5(aeskey + key);
                break;
        }
        return encryptKey;
    }

    // 不声明受检异常而直接抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write "throw sneakyThrow(t)", so the
        // compiler treats the catch block as ending.
        throw (T) thrown;
    }

}
