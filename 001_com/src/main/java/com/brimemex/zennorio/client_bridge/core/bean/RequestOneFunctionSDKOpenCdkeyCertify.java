/*
 * Carries the "contextId" of a CDKey certify request read from JSON, with a getter and nothing to
 * set it directly.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestOneFunctionSDKOpenCdkeyCertify {
   @SerializedName("contextId")
   @Expose
   private int contextId;

   public int getContextId() {
      return this.contextId;
   }
}
