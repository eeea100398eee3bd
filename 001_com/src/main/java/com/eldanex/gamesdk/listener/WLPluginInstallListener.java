package com.eldanex.gamesdk.listener;

import com.eldanex.gamesdk.entity.WLPluginInstallResult;

/** Told the result of a plugin install (110 installed, 120 failed), on the main thread. */
public interface WLPluginInstallListener {
    void installPluginResult(WLPluginInstallResult result);
}
