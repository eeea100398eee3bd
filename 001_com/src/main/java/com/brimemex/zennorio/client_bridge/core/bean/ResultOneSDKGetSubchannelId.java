/*
 * Wraps one int sub-channel id under the JSON key "subchannelId", replacing its -1 default.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetSubchannelId {
   @SerializedName("subchannelId")
   @Expose
   private int mSubchannelId = -1;

   public ResultOneSDKGetSubchannelId(int subchannelId) {
      this.mSubchannelId = subchannelId;
   }
}
