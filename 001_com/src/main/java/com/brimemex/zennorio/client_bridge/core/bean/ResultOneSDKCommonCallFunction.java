/*
 * Reports the result of a generic function call by function name, an int code and a message.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKCommonCallFunction {
   @SerializedName("code")
   @Expose
   private int mCode = -1;
   @SerializedName("function")
   @Expose
   private String mFunction;
   @SerializedName("msg")
   @Expose
   private String mMsg = "";

   /**
    * All three fields are overwritten here, so the -1 and "" defaults never reach JSON for objects
    * built by this constructor.
    */
   public ResultOneSDKCommonCallFunction(String function, int code, String msg) {
      this.mFunction = function;
      this.mCode = code;
      this.mMsg = msg;
   }
}
