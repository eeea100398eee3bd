/*
 * Turns JSON strings into AES-encrypted bytes and back, with the key taken from the last 16
 * characters of a shared secret. Empty input or a cipher failure gives an empty array or an empty
 * string, so neither method returns null.
 */
package com.brimemex.zennorio.common.util;

import android.text.TextUtils;
import android.util.Log;

public class JsonBytesCodec {

    /**
     * JSON转字节数组
     * @param secret 加解密密钥
     * @param json JSON数据
     * @return 字节数组
     */
    public static byte[] jsonToBytes(String secret, String json) {
        // Logs the character count of the JSON, not its byte count.
        Log.i("One_ZennoRioClient", "jsonToBytes source length：" + (json == null ? 0 : json.length()));
        if (TextUtils.isEmpty(json)) {
            return new byte[0];
        }
        byte[] retVal = AesCipher.encrypt(json, keyFromSecret(secret));
        return retVal == null ? new byte[0] : retVal;
    }

    /**
     * 字节数组转JSON
     * @param secret 加解密密钥
     * @param bytes 字节数组
     * @return JSON数据
     */
    public static String bytesToJson(String secret, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        String decoded = AesCipher.decrypt(bytes, keyFromSecret(secret));

        Log.i("One_ZennoRioClient","bytesToJson length: " +  (decoded == null ? 0 : decoded.length()));
        if (TextUtils.isEmpty(decoded)) {
            return "";
        }
        return  decoded;
    }

    private static String keyFromSecret(String secret) {
        // A secret that is empty or shorter than 16 characters gives an empty key string.
        if (TextUtils.isEmpty(secret)) {
            return "";
        }

        if (secret.length() < 16) {
            return "";
        }

        // A 20-character secret gives secret.substring(4) as the key, which is its last 16
        // characters.
        return secret.substring(secret.length() - 16);
    }
}
