/*
 * Ordered string map of request parameters, filled by chained put calls and the common-field
 * setters; getMap returns the live map.
 */
package com.brimemex.fatigue.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fields of a fatigue request: the common ones the senders fill and the request's own.
 */
public class RequestCommon {
    private final Map<String, String> map = new LinkedHashMap<>();

    /**
     * Null values are skipped, leaving any earlier value for that key; others are stored through
     * String.valueOf, so put("appId", 12) stores "12". A repeated key keeps its first position.
     */
    public RequestCommon put(String key, Object value) {
        if (value != null) {
            map.put(key, String.valueOf(value));
        }
        return this;
    }

    public void setTimestamp(String timestamp) {
        put("timestamp", timestamp);
    }

    public void setT(String t) {
        put("t", t);
    }

    public void setPlatformId(int platformId) {
        put("platformId", platformId);
    }

    public void setNdid(String ndid) {
        put("ndid", ndid);
    }

    public void setUdid(String udid) {
        put("udid", udid);
    }

    public void setDeviceName(String deviceName) {
        put("deviceName", deviceName);
    }

    public void setDevice(String device) {
        put("device", device);
    }

    public Map<String, String> getMap() {
        return map;
    }
}
