package com.brimemex.onesdk.onesdkcore.openonesdk;

/**
 * The loaded channel as the BI reports name it.
 */
public class OneSDKChannel {
    private final int channelId;
    private final String biName;

    public OneSDKChannel(int channelId, String biName) {
        this.channelId = channelId;
        this.biName = biName;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getBiName() {
        return biName;
    }
}
