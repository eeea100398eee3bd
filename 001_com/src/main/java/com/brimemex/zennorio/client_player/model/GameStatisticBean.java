package com.brimemex.zennorio.client_player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 游戏串流统计 (the cloud SDK's statistics data): delay ms, frames a second, bandwidth and bitrate
 * kbps, packet loss rate.
 */
public class GameStatisticBean {
    @Expose
    @SerializedName("latency")
    public int latency;

    @Expose
    @SerializedName("fps")
    public int fps;

    @Expose
    @SerializedName("bandWidth")
    public int bandWidth;

    @Expose
    @SerializedName("packetLossRate")
    public float packetLossRate;

    @Expose
    @SerializedName("bitrate")
    public int bitrate;
}
