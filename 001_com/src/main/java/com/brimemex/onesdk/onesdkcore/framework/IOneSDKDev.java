package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.config.ConfigReader;

/**
 * The channel's development settings: environment, facade and config reader.
 */
public interface IOneSDKDev {
    OneSDKDevConfig initOneSDKDevEnv();

    OneSDKDevFacade initOneSDKDevFacade();

    ConfigReader getConfigReader();
}
