package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The text typed for a "commonInputEventKeyboard" request, with the request's contextId.
 */
public class ResultCommonInputEventKeyboard {
    @SerializedName("message")
    private final String message;
    @SerializedName("contextId")
    private final String contextId;

    public ResultCommonInputEventKeyboard(String message, String contextId) {
        this.message = message;
        this.contextId = contextId;
    }
}
