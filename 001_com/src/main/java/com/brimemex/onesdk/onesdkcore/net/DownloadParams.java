package com.brimemex.onesdk.onesdkcore.net;

/**
 * Network settings of the OneSDK core.
 */
public class DownloadParams {
    public enum NetMode {
        MAINLAND_ONLINE
    }
}
