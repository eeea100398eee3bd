/*
 * Reports a payment result as a status, a common order id and a message, all strings.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKPay {
   @SerializedName("commonOrderId")
   @Expose
   private String mCommonOrderId = "";
   @SerializedName("msg")
   @Expose
   private String mMsg = "";
   @SerializedName("status")
   @Expose
   private String mStatus = "";

   /**
    * The constructor sets all three fields, so the "" defaults matter only for instances built
    * without it.
    */
   public ResultOneSDKPay(String status, String commonOrderId, String msg) {
      this.mStatus = status;
      this.mCommonOrderId = commonOrderId;
      this.mMsg = msg;
   }
}
