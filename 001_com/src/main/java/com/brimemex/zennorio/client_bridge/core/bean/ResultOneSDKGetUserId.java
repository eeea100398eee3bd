/*
 * Wraps one user id string under the JSON key "userId"; the constructor replaces its "" default.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetUserId {
   @SerializedName("userId")
   @Expose
   private String mUserId = "";

   public ResultOneSDKGetUserId(String userId) {
      this.mUserId = userId;
   }
}
