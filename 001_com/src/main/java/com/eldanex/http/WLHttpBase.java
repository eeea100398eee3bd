/*
 * Generic response envelope holding a string code, a message and a typed data payload, and
 * exposing the success and error accessors that the base entity declares. Success means the code
 * string is exactly "200". The code and msg getters replace null with an empty string.
 */
package com.eldanex.http;

import android.text.TextUtils;

public class WLHttpBase<T> extends HttpBaseEntity {

    public String code;
    public String msg;
    public T data;

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean isResponseSuccess(){
        // Compares the raw field, so a null code, or "200 " with a trailing space, counts as
        // failure.
        return TextUtils.equals(code,String.valueOf(200));
    }

    @Override
    public String getErrorMsg(){
        return getMsg();
    }

    @Override
    public int getErrorCode() {
        // A null or non-numeric code parses to -1; for example, "abc" gives -1 while "404" gives
        // 404.
        int _code;
        try {
            _code = Integer.parseInt(getCode());
        }catch (NumberFormatException e){
            e.printStackTrace();
            _code = -1;
        }
        return _code;
    }

    @Override
    public String toString() {
        return "WLHttpBase{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
