/*
 * Gson model whose three public fields map to the JSON keys state, code and msg.
 */
package com.brimemex.zennorio.client_player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 游戏重启状态 (the cloud SDK's restart info).
 */
public class RestartStatisticBean {
    @Expose
    @SerializedName("state")
    public int state;

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("msg")
    public String msg;
}
