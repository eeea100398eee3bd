package com.eldanex.bridge.listener;

/** Handed through to the game plugin's HEVC play-performance check; the plugin calls it back. */
public interface CheckPlayPerformanceListener {
}
