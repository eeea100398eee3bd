package com.tortatix.dfga.sdk;

/** How events are tracked, as DfgaConfig holds it; no mode is named by the code. */
public enum TrackEventMode {
}
