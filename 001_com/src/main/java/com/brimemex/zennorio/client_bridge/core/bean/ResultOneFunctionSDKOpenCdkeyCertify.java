/*
 * Reports the result of opening CDKey certification as a string status, an int code, a message and
 * the originating context id.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneFunctionSDKOpenCdkeyCertify {
   @SerializedName("code")
   @Expose
   private int mCode;
   @SerializedName("contextId")
   @Expose
   private int mContextId;
   /**
    * The "" default only survives until the constructor runs, which always assigns message,
    * including null.
    */
   @SerializedName("message")
   @Expose
   private String mMessage = "";
   @SerializedName("status")
   @Expose
   private String mStatus;

   /**
    * The parameter order (status, code, message, contextId) differs from the field order, so check
    * positions when changing a call site.
    */
   public ResultOneFunctionSDKOpenCdkeyCertify(String status, int code, String message, int contextId) {
      this.mStatus = status;
      this.mCode = code;
      this.mMessage = message;
      this.mContextId = contextId;
   }
}
