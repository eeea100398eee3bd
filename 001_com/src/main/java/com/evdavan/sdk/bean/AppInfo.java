package com.evdavan.sdk.bean;

/**
 * The game's registration with the platform. The preferences name its fields appId, appKey and
 * channelId; the core names the same fields service type, device id (the signing secret) and
 * service level.
 */
public class AppInfo {
    private int appId;
    private String appKey;
    private int channelId;

    public int getAppId() { return appId; }
    public void setAppId(int appId) { this.appId = appId; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public int getChannelId() { return channelId; }
    public void setChannelId(int channelId) { this.channelId = channelId; }

    public int getServiceType() { return appId; }
    public void setServiceType(int serviceType) { this.appId = serviceType; }
    public String getDeviceId() { return appKey; }
    public void setDeviceId(String deviceId) { this.appKey = deviceId; }
    public int getServiceLevel() { return channelId; }
    public void setServiceLevel(int serviceLevel) { this.channelId = serviceLevel; }
}
