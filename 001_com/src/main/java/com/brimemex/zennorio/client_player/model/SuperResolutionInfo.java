/*
 * Gson-mapped super-resolution flag and message; the int flag keeps whatever number the JSON
 * holds, with no range check.
 */
package com.brimemex.zennorio.client_player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
    超分信息
 */
public class SuperResolutionInfo {
    @Expose
    @SerializedName("enableSuperResolution")
    public int enableSuperResolution;

    @Expose
    @SerializedName("msg")
    public String msg;

}
