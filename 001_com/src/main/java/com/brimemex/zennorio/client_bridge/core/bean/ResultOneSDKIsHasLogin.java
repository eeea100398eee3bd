/*
 * Wraps a single login-state boolean under the JSON key "hasLogin", set by the constructor.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKIsHasLogin {
   @SerializedName("hasLogin")
   @Expose
   private boolean hasLogin = false;

   public ResultOneSDKIsHasLogin(boolean hasLogin) {
      this.hasLogin = hasLogin;
   }
}
