/*
 * Wraps one int main channel id under the JSON key "mainChannelId"; the constructor overwrites its
 * -1 default.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetMainChannelId {
   @SerializedName("mainChannelId")
   @Expose
   private int mMainChannelId = -1;

   public ResultOneSDKGetMainChannelId(int mainChannelId) {
      this.mMainChannelId = mainChannelId;
   }
}
