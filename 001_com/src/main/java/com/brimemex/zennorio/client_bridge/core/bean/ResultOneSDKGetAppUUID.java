/*
 * Wraps one app UUID string under the JSON key "appUUID"; the constructor replaces its "" default.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetAppUUID {
   @SerializedName("appUUID")
   @Expose
   private String mAppUUID = "";

   public ResultOneSDKGetAppUUID(String appUUID) {
      this.mAppUUID = appUUID;
   }
}
