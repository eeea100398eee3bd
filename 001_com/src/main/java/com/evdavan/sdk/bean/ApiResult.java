package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** The forum's answer: {"code":0,"message":"...","data":...}; code -1 until an answer is read. */
public class ApiResult<T> {
    @Expose private int code = -1;
    @Expose private String message;
    @Expose private T data;

    public int getCode() { return code; }
    public void setResultCode(int code) { this.code = code; }
    public String getErrorMessage() { return message; }

    /** The forum's message, or the network error when it gave none. */
    public String getErrorMessage(android.content.Context context) {
        return message != null ? message : com.evdavan.sdk.common.ResourceUtil.getString(context, "lib_login_network_error");
    }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
