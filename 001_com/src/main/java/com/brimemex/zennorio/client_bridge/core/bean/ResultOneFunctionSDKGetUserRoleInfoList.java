/*
 * Packages the outcome of a user role list lookup: a result code, a message, the caller's context
 * id and the role beans. It is built in one step by the constructor and read back through getters.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultOneFunctionSDKGetUserRoleInfoList {
   @SerializedName("code")
   @Expose
   private int mCode;
   @SerializedName("contextId")
   @Expose
   private int mContextId;
   @SerializedName("message")
   @Expose
   private String mMessage;
   /**
    * Holds the same list the caller passed in, not a copy, so later changes to that list show here
    * and in getUserRoleInfoBeans.
    */
   @SerializedName("userRoleInfoBeans")
   @Expose
   private List<UserRoleInfoResult.UserRoleInfoBean> mUserRoleInfoBeans;

   /**
    * Arguments are stored as given. A null message or null list is kept as null, since nothing
    * here checks or replaces it.
    */
   public ResultOneFunctionSDKGetUserRoleInfoList(int code, String message, int contextId, List<UserRoleInfoResult.UserRoleInfoBean> userRoleInfoBeans) {
      this.mCode = code;
      this.mMessage = message;
      this.mContextId = contextId;
      this.mUserRoleInfoBeans = userRoleInfoBeans;
   }

   public int getCode() {
      return this.mCode;
   }

   public int getContextId() {
      return this.mContextId;
   }

   public String getMessage() {
      return this.mMessage;
   }

   public List<UserRoleInfoResult.UserRoleInfoBean> getUserRoleInfoBeans() {
      return this.mUserRoleInfoBeans;
   }
}
