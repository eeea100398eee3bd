/*
 * Wraps one device system string under the JSON key "deviceSys"; the constructor always replaces
 * its "" default.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetDeviceSys {
   @SerializedName("deviceSys")
   @Expose
   private String mDeviceSys = "";

   public ResultOneSDKGetDeviceSys(String deviceSys) {
      this.mDeviceSys = deviceSys;
   }
}
