/*
 * Wraps one string under the JSON key "biName"; the constructor always replaces the "" default.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetBIName {
   @SerializedName("biName")
   @Expose
   private String mBiName = "";

   public ResultOneSDKGetBIName(String biName) {
      this.mBiName = biName;
   }
}
