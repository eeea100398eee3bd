package com.wellevia.framework.base.device;

/** Listener for the device's OAID, as DfgaConfig holds it (set by setWpMiitSDKListener). */
public interface MiitSDKListener {
}
