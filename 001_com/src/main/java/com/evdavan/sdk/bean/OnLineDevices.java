/*
 * Describes one logged-in device as an int type with a device name and id, which Gson reads from
 * JSON and Parcelable passes between Android components.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/** Account-server data: OnLineDevices. */
public class OnLineDevices implements Parcelable {
    @Expose private int type;
    @Expose private String deviceName;
    @Expose private String deviceId;

    public OnLineDevices() {
    }

    /**
     * Reads type, deviceName and deviceId in the same order writeToParcel writes them; a field
     * added to one side must be added to the other at the same position.
     */
    protected OnLineDevices(Parcel in) {
        type = in.readInt();
        deviceName = in.readString();
        deviceId = in.readString();
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(deviceName);
        dest.writeString(deviceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The public static CREATOR is what Android uses to rebuild instances and arrays from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<OnLineDevices> CREATOR = new Creator<OnLineDevices>() {
        @Override
        public OnLineDevices createFromParcel(Parcel in) {
            return new OnLineDevices(in);
        }

        @Override
        public OnLineDevices[] newArray(int size) {
            return new OnLineDevices[size];
        }
    };
}
