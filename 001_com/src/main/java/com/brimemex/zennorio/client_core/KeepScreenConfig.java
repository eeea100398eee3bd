/*
 * Gson-mapped flag that says whether the screen stays on.
 */
package com.brimemex.zennorio.client_core;

import com.google.gson.annotations.SerializedName;

public class KeepScreenConfig {

    @SerializedName("keep_screen_on")
    public boolean keepScreenOn;
}
