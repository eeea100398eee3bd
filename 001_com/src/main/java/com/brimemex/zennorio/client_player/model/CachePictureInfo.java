/*
 * Read-only holder that Gson fills from the JSON keys errorCode, errorMsg and cachePath. There are
 * only getters, so its values can come only from deserialization.
 */
package com.brimemex.zennorio.client_player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CachePictureInfo {
    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    @Expose
    @SerializedName("errorMsg")
    private String errorMsg;

    @Expose
    @SerializedName("cachePath")
    private String cachePath;

    public String getCachePath() {
        return cachePath;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

}
