package com.evdavan.sdk.net;

/** The answer of an account-server call: the data, or the server's error code and message. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String message);
}
