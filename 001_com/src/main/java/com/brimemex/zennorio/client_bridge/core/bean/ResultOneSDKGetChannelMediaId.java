/*
 * Wraps one channel media id string under the JSON key "channelMediaId"; the constructor replaces
 * the "" default.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetChannelMediaId {
   @SerializedName("channelMediaId")
   @Expose
   private String mChannelMediaId = "";

   public ResultOneSDKGetChannelMediaId(String channelMediaId) {
      this.mChannelMediaId = channelMediaId;
   }
}
