/*
 * Pairs each Base64 use with its android.util.Base64 flag set, stored in mode. URL_SAFE replaces +
 * and / with - and _, and NO_WRAP leaves out line breaks.
 */
package com.obrevo.solid.entity._enum;

import android.util.Base64;

/**
 * base64模式枚举类
 */
public enum Base64ModeEnum {
    /**
     * 本地加密解密
     */
    LOCAL_ENCRYPT_DECRYPT(Base64.DEFAULT),
    /**
     * 发送给paas的参数加密
     */
    SEND_PARAMS_TO_PAAS(Base64.URL_SAFE | Base64.NO_WRAP),
    /**
     * paas回调数据解密，使用base64.default解码
     */
    DECRYPT_DATA_FROM_PAAS(Base64.DEFAULT)
    ;

    public final int mode;

    Base64ModeEnum(int mode) {
        this.mode = mode;
    }
}
