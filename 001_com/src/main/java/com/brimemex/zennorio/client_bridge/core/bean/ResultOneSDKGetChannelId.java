/*
 * Wraps one int channel id under the lowercase JSON key "channelid", overwriting its -1 default.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetChannelId {
   @SerializedName("channelid")
   @Expose
   private int mChannelId = -1;

   public ResultOneSDKGetChannelId(int channelId) {
      this.mChannelId = channelId;
   }
}
