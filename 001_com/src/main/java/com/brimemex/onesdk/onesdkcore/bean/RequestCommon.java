package com.brimemex.onesdk.onesdkcore.bean;

/**
 * Base of the OneSDK request beans (Gson, @Expose fields only).
 */
public class RequestCommon {
}
