/*
 * Request bean of device and app identity strings. It has only setters, so its values are read
 * back only through reflection, as a JSON serializer does; any field left unset stays null.
 */
package com.brimemex.fatigue.bean;

/**
 * The device as one JSON field of a device request.
 */
public class Device {
    private String deviceId;
    private String deviceModel;
    private String deviceSys;
    /**
     * ndid and udid carry the same names RequestCommon sends as top-level fields.
     */
    private String ndid;
    private String udid;
    private String idfa;
    private String deviceType;
    private String appVersion;
    private String sdkVersion;
    private String packageName;

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public void setDeviceSys(String deviceSys) { this.deviceSys = deviceSys; }
    public void setNdid(String ndid) { this.ndid = ndid; }
    public void setUdid(String udid) { this.udid = udid; }
    public void setIdfa(String idfa) { this.idfa = idfa; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
}
