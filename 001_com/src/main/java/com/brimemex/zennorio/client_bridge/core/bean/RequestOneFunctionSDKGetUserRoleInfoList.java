/*
 * Holds a role-list request read from JSON keys "contextId" and "serverId". It has no constructor
 * or setters, so only deserialization or reflection fills its fields.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestOneFunctionSDKGetUserRoleInfoList {
   @SerializedName("contextId")
   @Expose
   private int contextId;
   @SerializedName("serverId")
   @Expose
   private String mServerId;

   public int getContextId() {
      return this.contextId;
   }

   public String getServerId() {
      return this.mServerId;
   }
}
