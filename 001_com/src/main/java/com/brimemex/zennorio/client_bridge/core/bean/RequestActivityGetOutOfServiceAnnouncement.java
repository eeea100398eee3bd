/*
 * One-field Gson bean; mServerId takes the "serverId" key as text and stays null when the request
 * leaves it out.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * activitySDK_getOutOfServiceAnnouncement: the game server asked about.
 */
public class RequestActivityGetOutOfServiceAnnouncement {
    @SerializedName("serverId")
    @Expose
    private String mServerId;

    public String getServerId() {
        return mServerId;
    }
}
