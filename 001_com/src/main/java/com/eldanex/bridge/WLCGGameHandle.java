package com.eldanex.bridge;

/** Implemented by the Application of the game plugin: hands the host the plugin's game. */
public interface WLCGGameHandle {
    WLCGGame getWLCGGame();

    int getPluginBaseVersionCode();
}
