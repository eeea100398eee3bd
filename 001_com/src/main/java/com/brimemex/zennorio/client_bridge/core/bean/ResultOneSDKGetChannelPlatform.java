/*
 * Wraps one channel platform string under the JSON key "channelPlatform"; the constructor
 * overwrites the "" default.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetChannelPlatform {
   @SerializedName("channelPlatform")
   @Expose
   private String mChannelPlatform = "";

   public ResultOneSDKGetChannelPlatform(String channelPlatform) {
      this.mChannelPlatform = channelPlatform;
   }
}
