/*
 * App update record, filled from JSON by Gson and carried between components as a Parcelable. Its
 * fields are public and mutable. The only constructor reads from a Parcel, so instances come from
 * Gson or from CREATOR.
 */
package com.brimemex.zennorio.client_core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateInfo implements Parcelable {

    @Expose
    @SerializedName("appVersion")
    public String appVersion;
    @Expose
    @SerializedName("versionCode")
    public int versionCode;
    @Expose
    @SerializedName("os")
    public int os;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("officialUrl")
    public String officialUrl;
    @Expose
    @SerializedName("alert")
    public String alert;
    @Expose
    @SerializedName("force")
    public int force;

    /**
     * Reads appVersion, versionCode, os, url, officialUrl, alert and force in the order
     * writeToParcel writes them. A Parcel has no field names, so both sides must change together.
     */
    protected UpdateInfo(Parcel in) {
        this.appVersion = in.readString();
        this.versionCode = in.readInt();
        this.os = in.readInt();
        this.url = in.readString();
        this.officialUrl = in.readString();
        this.alert = in.readString();
        this.force = in.readInt();
    }

    /**
     * Parcelable needs this to rebuild UpdateInfo objects and typed arrays.
     */
    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appVersion);
        dest.writeInt(this.versionCode);
        dest.writeInt(this.os);
        dest.writeString(this.url);
        dest.writeString(this.officialUrl);
        dest.writeString(this.alert);
        dest.writeInt(this.force);
    }
}
