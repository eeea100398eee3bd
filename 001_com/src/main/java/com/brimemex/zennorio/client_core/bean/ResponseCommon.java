/*
 * Generic reply envelope whose T is fixed by the type given to Gson; a missing code key reads as
 * 0, the success value, so an empty body looks successful.
 */
package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 服务端通用返回：code 0 is success.
 */
public class ResponseCommon<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("result")
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
