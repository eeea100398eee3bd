/*
 * Wraps a certify-info reply as a "status" int and "msg" string for JSON output.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneFunctionSDKGetCertifyInfo {
   @SerializedName("msg")
   @Expose
   private String mMsg = "";
   @SerializedName("status")
   @Expose
   private int mStatus;

   /**
    * The constructor overwrites the "" default, so a null msg stays null.
    */
   public ResultOneFunctionSDKGetCertifyInfo(int status, String msg) {
      this.mStatus = status;
      this.mMsg = msg;
   }
}
