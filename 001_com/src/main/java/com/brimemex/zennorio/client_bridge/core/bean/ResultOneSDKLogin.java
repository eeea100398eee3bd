/*
 * Reports a login result as five strings: status, user id, token, message and user IP.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKLogin {
   @SerializedName("msg")
   @Expose
   private String mMsg = "";
   @SerializedName("status")
   @Expose
   private String mStatus = "";
   @SerializedName("token")
   @Expose
   private String mToken = "";
   @SerializedName("userId")
   @Expose
   private String mUserId = "";
   /**
    * Unlike the other four fields, this has no "" default, though the constructor assigns every
    * field anyway.
    */
   @SerializedName("userIp")
   @Expose
   private String mUserIp;

   /**
    * Takes status first and msg fourth, an order that differs from the field layout.
    */
   public ResultOneSDKLogin(String status, String userId, String token, String msg, String userIp) {
      this.mStatus = status;
      this.mUserId = userId;
      this.mToken = token;
      this.mMsg = msg;
      this.mUserIp = userIp;
   }
}
