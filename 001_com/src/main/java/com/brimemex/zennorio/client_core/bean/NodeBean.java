/*
 * Data for one node entry, filled from JSON by Gson and passed between Android components as a
 * Parcelable. All eight fields carry @Expose, so they are all kept even when Gson is built to skip
 * fields without it. A Parcel stores values by position rather than by name, so writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.brimemex.zennorio.client_core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.brimemex.zennorio.common.Keep;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class NodeBean implements Parcelable {
    @Expose
    @SerializedName("nodeId")
    public String nodeId;
    @Expose
    @SerializedName("lineId")
    public String lineId;
    @Expose
    @SerializedName("nodeName")
    public String nodeName;
    @Expose
    @SerializedName("nodeAlias")
    public String nodeAlias;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("provide")
    public String provide;
    @Expose
    @SerializedName("nodeStatus")
    public int nodeStatus;
    @Expose
    @SerializedName("pingResult")
    public String pingResult;

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is lineId, nodeAlias, nodeId, nodeName, pingResult, provide, type, then
        // nodeStatus, which differs from the declaration order. A new field must go in at the same
        // spot here and in NodeBean(Parcel), or later values land on the wrong fields.
        dest.writeString(this.lineId);
        dest.writeString(this.nodeAlias);
        dest.writeString(this.nodeId);
        dest.writeString(this.nodeName);
        dest.writeString(this.pingResult);
        dest.writeString(this.provide);
        dest.writeString(this.type);
        dest.writeInt(this.nodeStatus);
    }

    /**
     * Empty instance for Gson or for callers that set the public fields themselves.
     */
    public NodeBean() {
    }

    protected NodeBean(Parcel in) {
        this.lineId = in.readString();
        this.nodeAlias = in.readString();
        this.nodeId = in.readString();
        this.nodeName = in.readString();
        this.pingResult = in.readString();
        this.provide = in.readString();
        this.type = in.readString();
        this.nodeStatus = in.readInt();
    }

    /**
     * Parcelable needs this to rebuild NodeBean objects and typed arrays from a Parcel.
     */
    public static final Creator<NodeBean> CREATOR = new Creator<NodeBean>() {
        @Override
        public NodeBean createFromParcel(Parcel source) {
            return new NodeBean(source);
        }

        @Override
        public NodeBean[] newArray(int size) {
            return new NodeBean[size];
        }
    };
}
