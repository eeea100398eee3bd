package com.evdavan.sdk.device;

/** The device fields every account-server request carries. */
public class DeviceInfo {
    private final String model;
    private final String systemVersion;
    private final String deviceName;
    private final String adm;
    private final String imei;
    private final String idfa;
    private final String version;

    public DeviceInfo(String model, String systemVersion, String deviceName, String adm, String imei, String idfa,
                      String version) {
        this.model = model;
        this.systemVersion = systemVersion;
        this.deviceName = deviceName;
        this.adm = adm;
        this.imei = imei;
        this.idfa = idfa;
        this.version = version;
    }

    public String getModel() { return model; }
    public String getSystemVersion() { return systemVersion; }
    public String getDeviceName() { return deviceName; }
    /** The Android id. */
    public String getAdm() { return adm; }
    /** Not readable by apps since Android 10: empty. */
    public String getImei() { return imei; }
    /** An iOS field: empty on Android. */
    public String getIdfa() { return idfa; }
    public String getVersion() { return version; }
}
