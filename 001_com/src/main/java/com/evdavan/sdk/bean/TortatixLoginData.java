/*
 * Carries the server's request for a slider captcha before a login: the captcha page URL, its key
 * and its data. It is Parcelable so it can pass between screens; the constructor reads the three
 * strings in the same order writeToParcel writes them. The fields have getters only, so they are
 * filled by Gson or from a parcel.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/** The server's request for a slider captcha before a passport login: the page and its data. */
public class TortatixLoginData implements Parcelable {
    @Expose private String captchaUrl;
    @Expose private String captchaKey;
    @Expose private String captchaData;

    public TortatixLoginData() {
    }

    /**
     * Order is URL, key, data; swapping two reads silently exchanges those values.
     */
    protected TortatixLoginData(Parcel in) {
        captchaUrl = in.readString();
        captchaKey = in.readString();
        captchaData = in.readString();
    }

    public String getCaptchaUrl() { return captchaUrl; }
    public String getCaptchaKey() { return captchaKey; }
    public String getCaptchaData() { return captchaData; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(captchaUrl);
        dest.writeString(captchaKey);
        dest.writeString(captchaData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TortatixLoginData> CREATOR = new Creator<TortatixLoginData>() {
        @Override
        public TortatixLoginData createFromParcel(Parcel in) {
            return new TortatixLoginData(in);
        }

        @Override
        public TortatixLoginData[] newArray(int size) {
            return new TortatixLoginData[size];
        }
    };
}
