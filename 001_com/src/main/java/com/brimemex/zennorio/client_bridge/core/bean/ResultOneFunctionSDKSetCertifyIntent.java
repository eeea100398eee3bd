/*
 * Carries only a "code" int as the reply to setting a certify intent.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneFunctionSDKSetCertifyIntent {
   @SerializedName("code")
   @Expose
   private int mCode = -1;

   public ResultOneFunctionSDKSetCertifyIntent(int code) {
      this.mCode = code;
   }
}
