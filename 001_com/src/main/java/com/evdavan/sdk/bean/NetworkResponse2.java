/*
 * Wraps an account-server reply with a status code, a message and a payload of type T, with paired
 * accessor names so either naming style reads the same fields.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** The account server's answer: {"code":0,"msg":"...","data":...}; code -1 until an answer is read. */
public class NetworkResponse2<T> {
    @Expose private int code = -1;
    @Expose private String msg;
    @Expose private T data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public void setResultCode(int code) { this.code = code; }
    /**
     * getMessage and setMessage map to the JSON key msg, not message.
     */
    public String getMessage() { return msg; }
    public void setMessage(String message) { this.msg = message; }
    public T getData() { return data; }
    public T getResult() { return data; }
    public void setData(T data) { this.data = data; }
}
