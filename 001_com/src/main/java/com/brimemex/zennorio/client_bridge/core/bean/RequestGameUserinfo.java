/*
 * Gson bean carrying the role details of one player, read through getters only. Every value,
 * including levels, charge and offline duration, is held as a String, so a level of 30 is read as
 * the text "30" and any arithmetic needs parsing first. Keys missing from the request leave their
 * fields null.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * activitySDK_setGameUserInfo: the player's role in the game (uid and token come from OneSDK).
 */
public class RequestGameUserinfo {
    @SerializedName("serviceId")
    @Expose
    private String mServiceId;
    @SerializedName("serviceName")
    @Expose
    private String mServiceName;
    @SerializedName("roleId")
    @Expose
    private String mRoleId;
    @SerializedName("roleName")
    @Expose
    private String mRoleName;
    /**
     * Level values are text; callers that compare levels must convert them and handle null or
     * non-numeric text.
     */
    @SerializedName("roleLevel")
    @Expose
    private String mRoleLevel;
    @SerializedName("roleVipLevel")
    @Expose
    private String mRoleVipLevel;
    @SerializedName("gender")
    @Expose
    private String mGender;
    @SerializedName("occupation")
    @Expose
    private String mOccupation;
    @SerializedName("userCharge")
    @Expose
    private String mUserCharge;
    /**
     * The duration is held as text, and this bean fixes no unit for it.
     */
    @SerializedName("offLineDuration")
    @Expose
    private String mOffLineDuration;
    @SerializedName("sect")
    @Expose
    private String mSect;
    @SerializedName("avatar")
    @Expose
    private String mAvatar;
    /**
     * Free-form extra pairs kept as String to String; the map is null when "extendMap" is absent.
     */
    @SerializedName("extendMap")
    @Expose
    private Map<String, String> mExtendMap;

    public String getServiceId() {
        return mServiceId;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public String getRoleVipLevel() {
        return mRoleVipLevel;
    }

    public String getGender() {
        return mGender;
    }

    public String getOccupation() {
        return mOccupation;
    }

    public String getUserCharge() {
        return mUserCharge;
    }

    public String getOffLineDuration() {
        return mOffLineDuration;
    }

    public String getSect() {
        return mSect;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public Map<String, String> getExtendMap() {
        return mExtendMap;
    }
}
