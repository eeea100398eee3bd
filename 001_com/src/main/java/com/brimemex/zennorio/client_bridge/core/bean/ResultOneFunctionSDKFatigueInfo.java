/*
 * Collects fatigue and account details through setters and exposes them to Gson under the listed
 * JSON keys. There are no getters, so the values leave the object only through serialization or
 * reflection. Every numeric field starts at -1 and every string at "", so a field whose setter was
 * never called goes out as that default.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Setters may be called in any order and any number of times; the last value set is the one
 * serialized.
 */
public class ResultOneFunctionSDKFatigueInfo {
   @SerializedName("accountType")
   @Expose
   private int mAccountType = -1;
   @SerializedName("age")
   @Expose
   private int mAge = -1;
   @SerializedName("appId")
   @Expose
   private long mAppId = -1L;
   @SerializedName("bannedReason")
   @Expose
   private String mBannedReason = "";
   @SerializedName("bannedType")
   @Expose
   private int mBannedType = -1;
   @SerializedName("breakNotice")
   @Expose
   private String mBreakNotice = "";
   @SerializedName("civicType")
   @Expose
   private int mCivicType = -1;
   @SerializedName("dayOnlineDuration")
   @Expose
   private int mDayOnlineDuration = -1;
   @SerializedName("fatigueStatus")
   @Expose
   private int mFatigueStatus = -1;
   @SerializedName("gender")
   @Expose
   private int mGender = -1;
   @SerializedName("heartbeatInterval")
   @Expose
   private int mHeartbeatInterval = -1;
   @SerializedName("realUser")
   @Expose
   private int mRealUser = -1;
   @SerializedName("requestIp")
   @Expose
   private String mRequestIp = "";
   @SerializedName("status")
   @Expose
   private String mStatus = "";
   @SerializedName("userId")
   @Expose
   private String mUserId = "";

   public void setAccountType(int accountType) {
      this.mAccountType = accountType;
   }

   public void setAge(int age) {
      this.mAge = age;
   }

   public void setAppId(long appId) {
      this.mAppId = appId;
   }

   public void setBannedReason(String bannedReason) {
      this.mBannedReason = bannedReason;
   }

   public void setBannedType(int bannedType) {
      this.mBannedType = bannedType;
   }

   public void setBreakNotice(String breakNotice) {
      this.mBreakNotice = breakNotice;
   }

   public void setCivicType(int civicType) {
      this.mCivicType = civicType;
   }

   public void setDayOnlineDuration(int dayOnlineDuration) {
      this.mDayOnlineDuration = dayOnlineDuration;
   }

   public void setFatigueStatus(int fatigueStatus) {
      this.mFatigueStatus = fatigueStatus;
   }

   public void setGender(int gender) {
      this.mGender = gender;
   }

   public void setHeartbeatInterval(int heartbeatInterval) {
      this.mHeartbeatInterval = heartbeatInterval;
   }

   public void setRealUser(int realUser) {
      this.mRealUser = realUser;
   }

   public void setRequestIp(String requestIp) {
      this.mRequestIp = requestIp;
   }

   public void setStatus(String status) {
      this.mStatus = status;
   }

   public void setUserId(String userId) {
      this.mUserId = userId;
   }
}
