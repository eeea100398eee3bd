/*
 * Gson bean filled from the setup call's JSON and read only through its getters; each field maps
 * to the key in its @SerializedName. Missing keys leave ints at zero, booleans false and Strings
 * null, so a request without width and height yields a zero-sized area.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * activitySDK_setupSDK: the web screen's place and size in pixels, its look, and the SDK's options;
 * webSecurityDomains is one comma-separated text.
 */
public class RequestActivityInit {
    /**
     * mX, mY, mWidth and mHeight are raw pixel values, taken as given with no scaling or range
     * check here.
     */
    @SerializedName("x")
    @Expose
    private int mX;
    @SerializedName("y")
    @Expose
    private int mY;
    @SerializedName("width")
    @Expose
    private int mWidth;
    @SerializedName("height")
    @Expose
    private int mHeight;
    @SerializedName("survey")
    @Expose
    private boolean mSurvey;
    /**
     * Kept as the color text the request sent; nothing in this bean parses it.
     */
    @SerializedName("bgColor")
    @Expose
    private String mBgColor;
    @SerializedName("supportZoom")
    @Expose
    private boolean mSupportZoom;
    /**
     * A single String, not a list; a reader must split it on commas, so "a.com,b.com" gives two
     * domains.
     */
    @SerializedName("webSecurityDomains")
    @Expose
    private String mWebSecurityDomains;
    @SerializedName("supportDomStorage")
    @Expose
    private boolean mSupportDomStorage;
    @SerializedName("canTouchOutside")
    @Expose
    private boolean mCanTouchOutside;
    /**
     * mBarStyle is an int code carried as sent; this bean gives its values no meaning.
     */
    @SerializedName("barStyle")
    @Expose
    private int mBarStyle;
    @SerializedName("cutOutAdapt")
    @Expose
    private boolean mCutOutAdapt;
    @SerializedName("momentDomain")
    @Expose
    private String mMomentDomain;
    @SerializedName("cosDomain")
    @Expose
    private String mCosDomain;
    @SerializedName("momentEnable")
    @Expose
    private boolean mMomentEnable;
    /**
     * mSdkType is likewise an int passed through unchanged, and it is zero when absent.
     */
    @SerializedName("sdkType")
    @Expose
    private int mSdkType;
    @SerializedName("serviceEnable")
    @Expose
    private boolean mServiceEnable;
    /**
     * The three upload size limits are ints copied from the request; this bean fixes no unit for
     * them, and zero means the key was absent or was sent as zero.
     */
    @SerializedName("uploadImageSize")
    @Expose
    private int mUploadImageSize;
    @SerializedName("uploadVideoSize")
    @Expose
    private int mUploadVideoSize;
    @SerializedName("uploadFileSize")
    @Expose
    private int mUploadFileSize;

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isSurvey() {
        return mSurvey;
    }

    public String getBgColor() {
        return mBgColor;
    }

    public boolean isSupportZoom() {
        return mSupportZoom;
    }

    public String getWebSecurityDomains() {
        return mWebSecurityDomains;
    }

    public boolean isSupportDomStorage() {
        return mSupportDomStorage;
    }

    public boolean isCanTouchOutside() {
        return mCanTouchOutside;
    }

    public int getBarStyle() {
        return mBarStyle;
    }

    public boolean isCutOutAdapt() {
        return mCutOutAdapt;
    }

    public String getMomentDomain() {
        return mMomentDomain;
    }

    public String getCosDomain() {
        return mCosDomain;
    }

    public boolean isMomentEnable() {
        return mMomentEnable;
    }

    public int getSdkType() {
        return mSdkType;
    }

    public boolean isServiceEnable() {
        return mServiceEnable;
    }

    public int getUploadImageSize() {
        return mUploadImageSize;
    }

    public int getUploadVideoSize() {
        return mUploadVideoSize;
    }

    public int getUploadFileSize() {
        return mUploadFileSize;
    }
}
