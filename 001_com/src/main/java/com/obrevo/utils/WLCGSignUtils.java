/*
 * Signing and hashing helpers for HTTP requests, mostly thin wrappers over MD5Utils and ENCUtils.
 * signRequest(String) builds a signature from an AES-encrypted copy of the body plus a millisecond
 * timestamp. signRequest(Map, secret, method) signs sorted key/value pairs with MD5 or HMAC-MD5
 * and returns uppercase hex. Failures take two paths: the AES wrappers print the stack trace and
 * return null, while the @SneakyThrows methods let checked exceptions such as IOException reach
 * callers that never declared them.
 */
package com.obrevo.utils;

import android.text.TextUtils;

import com.obrevo.solid.entity._enum.Base64ModeEnum;
import com.obrevo.solid.entity._enum.EncryptModeEnum;
import com.obrevo.utils.log.WLLog;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.util.text.TextLogUtils;
import lombok.SneakyThrows;

public class WLCGSignUtils {

    public static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("ConfigUtils");

    public static final String CHARSET_UTF8 = "utf-8";

    public static final String SIGN_METHOD_MD5 = "md5";

    public static final String SIGN_METHOD_HMAC = "hmac";

    public static String md5EncodeContent(String data) {
        return MD5Utils.md5WithDefaltSalt(data);
    }

    public static String byteArrayToHexString(byte[] bytes) {
        return MD5Utils.byteArrayToHexString(bytes);
    }

    public static String md5FromByteArray(byte[] data) {
        // A null array is logged and mapped to an empty string instead of being passed to
        // MD5Utils.
        if (data == null) {
            WLLog.e(TAG, "gen md5 error:data is null!!!");
            return "";
        }
        return MD5Utils.genMD5(data);
    }

    public static String md5FromContent(String str) {
        // Both null and "" are rejected here, so an empty string is never hashed.
        if (TextUtils.isEmpty(str)) {
            WLLog.e(TAG, "gen md5 error:str is empty!!!");
            return "";
        }
        return MD5Utils.genMD5(str);
    }

    /**
     * 获取带签名的请求头
     *
     * @param param 请求数据体
     */
    public static Map<String, String> getRequestHeader(String param) {
        // The map holds only the "sign" header, and a new timestamp is taken on each call, so two
        // calls for the same body give different values.
        Map<String, String> header = new HashMap<String, String>();
        header.put("sign", signRequest(param));
        return header;
    }

    /**
     * 对请求体作加密签名
     *
     * @param httpBody 请求数据体，为明文数据
     * @return 加密签名后的数据
     */
    public static String signRequest(String httpBody) {
        // The same timestamp goes into the AES plaintext, after the body and before the app id,
        // and is passed with the MD5 to TextLogUtils.concat to form the result.
        String timeMills = String.valueOf(System.currentTimeMillis());
        String encryptBody = encryptByAES(httpBody + timeMills + "YOUR_APP_ID", null,
                EncryptModeEnum.ONLY_AESKEY, Base64ModeEnum.SEND_PARAMS_TO_PAAS); // 请求体按照AES规则加密
        String md5Body = MD5Utils.genMD5(encryptBody + "YOUR_APP_ID" + "YOUR_APP_SIGN"); // 加密后的请求数据签名
        return TextLogUtils.concat(md5Body, timeMills);
    }

    public static String encryptByAES(String httpBody, String aesEncryptKeyBase64,
                                       final EncryptModeEnum encryptMode, final Base64ModeEnum base64Mode) {
        // Any exception from ENCUtils is printed and turned into null, so the caller has to check
        // for null.
        try {
            // 使用AES加密规则
            return ENCUtils.encryptByAES(httpBody, aesEncryptKeyBase64, encryptMode, base64Mode);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptByAES(String httpResponse, String aesEncryptKeyBase64,
                                       final EncryptModeEnum encryptMode, final Base64ModeEnum base64Mode) {
        // Same error handling as encryptByAES: any exception from ENCUtils becomes a null return.
        try {
            // 使用AES解密规则
            return ENCUtils.decryptByAES(httpResponse, aesEncryptKeyBase64, encryptMode, base64Mode);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SneakyThrows
    public static byte[] encryptWithHMAC(final String content, final String secret) {
        // The UTF-8 bytes of secret form the HmacMD5 key. @SneakyThrows lets the wrapping
        // IOException, or an encoding exception from getBytes, escape although no checked
        // exception is declared.
        try {
            SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(CHARSET_UTF8), "HmacMD5");
            Mac mac = Mac.getInstance(secretKey.getAlgorithm());
            mac.init(secretKey);
            return mac.doFinal(content.getBytes(CHARSET_UTF8));
        } catch (GeneralSecurityException e) {
            throw new IOException(e.toString());
        }
    }

    @SneakyThrows
    public static byte[] encryptWithMD5(final String content) {
        try {
            // Returns the raw 16-byte MD5 digest of the content's UTF-8 bytes;
            // byteArrayToHexString turns it into text.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            return messageDigest.digest(content.getBytes(CHARSET_UTF8));
        } catch (GeneralSecurityException e) {
            throw new IOException(e.toString());
        }
    }

    @SneakyThrows
    public static String signRequest(final Map<String, String> params, final String secret, final String signMethod) {
        // 第一步：把字典按Key的字母顺序排序
        String[] keys = params.keySet().toArray(new String[]{});
        // String.compareTo ordering puts uppercase keys before lowercase ones, and the signer must
        // sort the same way to get the same string.
        Arrays.sort(keys);
        // 第二步：把所有参数名和参数值串在一起
        StringBuilder queryStringToSign = new StringBuilder();
        // 如果是md5的，须在开头加上secret
        if (SIGN_METHOD_MD5.equals(signMethod)) {
            queryStringToSign.append(secret);
        }
        for (String key : keys) {
            String value = params.get(key);
            // Pairs whose key or value is null or empty are left out. For example, params {b=2,
            // a=1, c=""} contribute "a1b2".
            if (WLCGStringUtils.isNotEmpty(key) && WLCGStringUtils.isNotEmpty(value)) {
                queryStringToSign.append(key).append(value);
            }
        }
        // 第三步：使用HMAC加密或MD5加密
        byte[] bytes;
        // signMethod must not be null, because a switch on a null String throws
        // NullPointerException. With md5 the secret wraps both ends, so the example above with
        // secret k hashes "ka1b2k"; with hmac, "a1b2" is signed using k as the key. Any other
        // method throws IOException.
        switch (signMethod) {
            case SIGN_METHOD_MD5: {
                // 须在结尾加上secret
                bytes = encryptWithMD5(queryStringToSign.append(secret).toString());
                break;
            }
            case SIGN_METHOD_HMAC: {
                bytes = encryptWithHMAC(queryStringToSign.toString(), secret);
                break;
            }
            default:
                throw new IOException(TextLogUtils.concat("not support signMethod:", signMethod));
        }

        // 第四步：把二进制转化为大写的十六进制(正确签名应该为32大写字符串，此方法需要时使用)
        return byteArrayToHexString(bytes).toUpperCase();
    }
}
