/*
 * Wraps one channel name string under the JSON key "channelName"; the constructor always replaces
 * its "" default.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetChannelName {
   @SerializedName("channelName")
   @Expose
   private String mChannelName = "";

   public ResultOneSDKGetChannelName(String channelName) {
      this.mChannelName = channelName;
   }
}
