/*
 * Read-only product record. Gson fills the private fields from JSON, the getters expose them, and
 * the Parcelable methods carry the record between components. There is no public constructor, so
 * instances come from Gson or from CREATOR through the protected Parcel constructor.
 */
package com.brimemex.zennorio.client_core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductInfo implements Parcelable {

    @Expose
    @SerializedName("productId")
    private String productId;
    @Expose
    @SerializedName("productName")
    private String productName;
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("durationUnit")
    private String durationUnit;
    @Expose
    @SerializedName("amount")
    private int amount;
    @Expose
    @SerializedName("productType")
    private int productType;

    /**
     * Reads the six values in the order writeToParcel writes them: productId, productName,
     * duration, durationUnit, amount, productType. A change to either side must be mirrored on the
     * other, or the values shift onto the wrong fields.
     */
    protected ProductInfo(Parcel in) {
        this.productId = in.readString();
        this.productName = in.readString();
        this.duration = in.readInt();
        this.durationUnit = in.readString();
        this.amount = in.readInt();
        this.productType = in.readInt();
    }

    /**
     * Used when reading from a Parcel to rebuild instances. newArray only allocates empty slots.
     */
    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            return new ProductInfo(source);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    public int getAmount() {
        return this.amount;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getDurationUnit() {
        return this.durationUnit;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public int getProductType() {
        return this.productType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints are interleaved, so a reorder here silently breaks reading even if the
        // types still match.
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeInt(this.duration);
        dest.writeString(this.durationUnit);
        dest.writeInt(this.amount);
        dest.writeInt(this.productType);
    }
}
