/*
 * Turns a raw successful HTTP response body into a typed bean with GsonUtils and routes it to the
 * subclass's onSuccess. It routes to onFailure with an error code and message instead when parsing
 * yields nothing, when the bean reports a server error, or when onSuccess itself throws. When
 * classType is unset, the base WLHttpBase type is used for parsing.
 */
package com.eldanex.http;

import com.eldanex.storage.GsonUtils;

import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * 通用HttpCallBack对象
 * 用于统一解析返回的数据到对象结构体
 * 用户不过关心数据结构和一些外部逻辑
 */
public abstract class HttpCallBackImpl<T extends WLHttpBase> extends ResponseSuccessFulCallback {

    /**
     * Defaults classType lazily on the first call and keeps it in the inherited field, so later
     * calls reuse the same type.
     */
    @Override
    public Type getClassType() {
        if (null == classType) {
            classType = WLHttpBase.class;
        }
        return classType;
    }

    @Override
    public void onCallbackSuccess(Call call, String result) {
        T dataBean = null;
        int errorCode;
        String message;
        try {
            dataBean = (T) GsonUtils.parseObject(result, getClassType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1100 covers both a Gson exception and a body that parses to null.
        if (dataBean == null) {
            errorCode = -1100;
            message = getClassType() + " is null";
            onFailure(call, errorCode, message);
            return;
        }
        // Exceptions thrown by the subclass's onSuccess are caught and become error -1102 carrying
        // the exception text, so each response ends in exactly one of onSuccess or onFailure.
        if (dataBean.isResponseSuccess()) {
            try {
                onSuccess(dataBean);
                return;
            } catch (Exception catchE) {
                catchE.printStackTrace();
                errorCode = -1102;
                message = catchE.toString();
            }
        } else {
            errorCode = dataBean.getErrorCode();
            message = dataBean.getErrorMsg();
        }
        onFailure(call, errorCode, message);
    }

    public abstract void onSuccess(T mData);
}
