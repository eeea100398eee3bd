/*
 * Wraps one device model string under the JSON key "deviceModel"; the constructor always
 * overwrites its "" default.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetDeviceModel {
   @SerializedName("deviceModel")
   @Expose
   private String mDeviceModel = "";

   public ResultOneSDKGetDeviceModel(String deviceModel) {
      this.mDeviceModel = deviceModel;
   }
}
