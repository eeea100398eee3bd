/*
 * Answers whether a named function is supported, serialized as "function" and the boolean
 * "isSupport".
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKCommonIsSupportFunction {
   @SerializedName("function")
   @Expose
   private String mFunction;
   @SerializedName("isSupport")
   @Expose
   private boolean isSupport = false;

   /**
    * The false default is always replaced by the argument, so it only matters to reflection-built
    * instances.
    */
   public ResultOneSDKCommonIsSupportFunction(String function, boolean isSupport) {
      this.mFunction = function;
      this.isSupport = isSupport;
   }
}
