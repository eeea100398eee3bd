package com.eldanex.gamesdk.listener;

import com.eldanex.gamesdk.entity.WLPluginUpdateResult;

/** Told the result of a plugin update. */
public interface WLPluginUpdateListener {
    void onUpdateResult(WLPluginUpdateResult result);
}
