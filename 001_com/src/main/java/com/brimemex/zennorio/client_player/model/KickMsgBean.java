package com.brimemex.zennorio.client_player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 踢出消息 (a server message to the player): its type (20001 no time left) and text.
 */
public class KickMsgBean {
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("msg")
    private String msg;

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
