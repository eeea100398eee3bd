package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: OnLineDevices. */
public class OnLineDevices {
    @Expose private int type;
    @Expose private String deviceName;
    @Expose private String deviceId;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
}
