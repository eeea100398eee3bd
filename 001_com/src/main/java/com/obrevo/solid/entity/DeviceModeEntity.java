package com.obrevo.solid.entity;

/** One device model of the decoder white list (DeviceWhiteEntity). */
public class DeviceModeEntity {
    public String m;

    public String getM() {
        return m;
    }
}
