/*
 * Computes MD5 digests as 32-character lowercase hex. String input is encoded as UTF-8 and passed
 * to the byte-array overload, which hashes and converts each byte through the hexDigits table.
 * Failures are printed and give null instead of throwing.
 */
package com.obrevo.utils;

import java.security.MessageDigest;

public class MD5Utils {

    public static final String defSalt = "SALT_PLACEHOLDER";
    public static final String MD5 = "MD5";

    public static final String[] hexDigits = new String[]{"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        // A null array gives "" instead of failing.
        if (b != null) {
            for (int i = 0; i < b.length; i++) {
                resultSb.append(byteToHexString(b[i]));
            }
        }
        return resultSb.toString();
    }

    public static String byteToHexString(byte b) {
        // Java bytes are signed, so negatives are shifted into 0–255: byte -86 becomes 170, giving
        // d1=10 and d2=10, which is "aa".
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    public static String genMD5(String origin) {
        String result = null;
        try {
            // A null origin throws inside the try and ends up as a null result.
            result = genMD5(origin.getBytes("utf-8"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    public static String md5WithDefaltSalt(String origin){
        // The salt is appended after the input, not before it.
        return genMD5(origin + defSalt);
    }

    public static String genMD5(byte[] strObj) {
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance(MD5);
            // md.digest() 该函数返回值为存放哈希值结果的byte数组
            resultString = byteArrayToHexString(md.digest(strObj));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultString;
    }

}
