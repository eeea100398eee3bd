package com.eldanex.gamesdk.entity.update;

import java.util.Objects;

/** One entry of a plugin version's deviceId list (JSON field "deviceId"). */
public class DeviceId {
    public String deviceId;

    public DeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceId && Objects.equals(deviceId, ((DeviceId) o).deviceId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(deviceId);
    }
}
