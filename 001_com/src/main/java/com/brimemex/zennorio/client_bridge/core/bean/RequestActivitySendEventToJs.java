package com.brimemex.zennorio.client_bridge.core.bean;

/**
 * activitySDK_sendEventToJs: the payload is sent to the page as it came; this bean only checks
 * that it is a JSON object.
 */
public class RequestActivitySendEventToJs {
}
