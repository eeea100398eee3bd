package com.brimemex.framework.base.device;

/** Listener for the device's OAID, as DfgaConfig holds it (set by setMiitSDKListener). */
public interface MiitSDKListener {
}
