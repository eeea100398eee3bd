package com.obrevo.utils;

import android.annotation.SuppressLint;

import java.util.Random;

/**
 * "字符串处理" 工具类
 */
@SuppressLint("SimpleDateFormat")
public class WLCGStringUtils {

    /**
     * 去除两端空格
     */
    public static String trim(String str) {
        return (str == null ? null : str.trim());
    }

    /**
     * 判断字符串是否为null或长度为0
     *
     * @param str 待校验字符串
     * @return true: 空 false: 非空
     */
    public static boolean isEmpty(String str) {
        if(str == null) {
            return true;
        }
        return "".equals(str);
    }

    /**
     * 判断字符串是否非空
     *
     * @param c 待校验字符串
     * @return true: 非空 false: 空
     */
    public static boolean isNotEmpty(String c) {
        if (c == null) {
            return false;
        }
        return !"".equals(c);
    }

    /**
     * 判断字符串是否为null或空格
     *
     * @param str 待校验字符串
     * @return true: 空格 false: 非空格
     */
    public static boolean isBlank(String str) {
        if(str == null) {
            return true;
        }
        // Only space characters are removed, so a string of tabs or newlines is not blank.
        return "".equals(str.replaceAll(" ", ""));
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    //生成指定长度的随机字符串
    public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // 62 is the length of the alphabet above, so every character is reachable. A length of
            // 0 or less gives "".
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

}
