package com.eldanex.bridge;

/** Implemented by a plugin's application class: its name and versions. */
public interface WLCGPluginInfo {
    String getPluginName();

    String getPluginVersion();

    int getPluginBaseVersionCode();
}
