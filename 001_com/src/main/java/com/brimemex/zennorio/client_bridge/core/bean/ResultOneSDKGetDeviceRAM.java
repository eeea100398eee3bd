/*
 * Wraps the device RAM as a string under the JSON key "deviceRAM", so any number arrives already
 * formatted.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetDeviceRAM {
   @SerializedName("deviceRAM")
   @Expose
   private String mDeviceRAM = "";

   public ResultOneSDKGetDeviceRAM(String deviceRAM) {
      this.mDeviceRAM = deviceRAM;
   }
}
