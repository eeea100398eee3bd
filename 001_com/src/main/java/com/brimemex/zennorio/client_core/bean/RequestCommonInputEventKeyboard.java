package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The cloud game asks for text input ("commonInputEventKeyboard"): the current text, and the id to
 * echo in the reply.
 */
public class RequestCommonInputEventKeyboard {
    @SerializedName("text")
    private String text;
    @SerializedName("contextId")
    private String contextId;

    public String getText() {
        return text;
    }

    public String getContextId() {
        return contextId;
    }
}
