package com.brimemex.onesdk.onesdkcore.locale;

/**
 * OneSDK's user-facing texts for the locale the channel asks for.
 */
public class OneSDKLocalConfig {
    public enum LocaleMode {
        MAINLAND
    }

    private static final OneSDKLocalConfig INSTANCE = new OneSDKLocalConfig();

    public String CORE_NETWORK_ERROR = "网络异常，请稍后重试";

    public static OneSDKLocalConfig getInstance() {
        return INSTANCE;
    }

}
