/*
 * Wraps one token string under the JSON key "token", set once by the constructor.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetToken {
   @SerializedName("token")
   @Expose
   private String mToken = "";

   public ResultOneSDKGetToken(String token) {
      this.mToken = token;
   }
}
