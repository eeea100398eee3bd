package com.brimemex.android.library.crashsdk.open;

/**
 * Who the crash reports belong to: the app's crash id and key.
 */
public class UserStrategy {
    private final String appId;
    private final String appKey;

    public UserStrategy(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
