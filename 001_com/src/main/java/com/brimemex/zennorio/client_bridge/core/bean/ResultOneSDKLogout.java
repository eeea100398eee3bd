/*
 * Reports a logout result as a status string and a message, both assigned by the constructor.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKLogout {
   @SerializedName("msg")
   @Expose
   private String mMsg = "";
   @SerializedName("status")
   @Expose
   private String mStatus = "";

   public ResultOneSDKLogout(String status, String msg) {
      this.mStatus = status;
      this.mMsg = msg;
   }
}
