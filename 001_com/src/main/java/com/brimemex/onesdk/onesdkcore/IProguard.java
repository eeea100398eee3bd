package com.brimemex.onesdk.onesdkcore;

/**
 * Marker for the OneSDK classes that keep their names.
 */
public interface IProguard {
}
