package com.tortatix.dfga.sdk;

/** Where the analytics events are sent from; DfgaConfig.Builder starts with MAIN_LAND. */
public enum AccessType {
    MAIN_LAND
}
