package com.eldanex.bridge.listener;

/** Handed through to the game plugin for download-while-playing; the plugin calls it back. */
public interface DownloadWithPlayListener {
}
