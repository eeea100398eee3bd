/*
 * Game-start status record, filled from JSON by Gson and carried between components as a
 * Parcelable. Its fields are public and mutable. The only constructor takes a Parcel, so instances
 * come from Gson or from CREATOR.
 */
package com.brimemex.zennorio.client_core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StartGameInfo implements Parcelable {

    @Expose
    @SerializedName("account")
    public String account;
    @Expose
    @SerializedName("schedule")
    public String schedule;
    @Expose
    @SerializedName("status")
    public int status;
    @Expose
    @SerializedName("rank")
    public int rank;
    @Expose
    @SerializedName("queueSize")
    public int queueSize;
    @Expose
    @SerializedName("vip")
    public int vip;
    @Expose
    @SerializedName("estimate")
    public int estimate;

    /**
     * Reads account and schedule, then status, rank, queueSize, vip and estimate, matching
     * writeToParcel exactly. The two methods must change together because Parcel values are
     * positional.
     */
    protected StartGameInfo(Parcel in) {
        this.account = in.readString();
        this.schedule = in.readString();
        this.status = in.readInt();
        this.rank = in.readInt();
        this.queueSize = in.readInt();
        this.vip = in.readInt();
        this.estimate = in.readInt();
    }

    /**
     * Parcelable needs this to recreate StartGameInfo objects and arrays on the receiving side.
     */
    public static final Creator<StartGameInfo> CREATOR = new Creator<StartGameInfo>() {
        @Override
        public StartGameInfo createFromParcel(Parcel source) {
            return new StartGameInfo(source);
        }

        @Override
        public StartGameInfo[] newArray(int size) {
            return new StartGameInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.account);
        dest.writeString(this.schedule);
        dest.writeInt(this.status);
        dest.writeInt(this.rank);
        dest.writeInt(this.queueSize);
        dest.writeInt(this.vip);
        dest.writeInt(this.estimate);
    }
}
