/*
 * Subclass of ConfigReader whose only job is to name the channel's config file. Locating, reading
 * and parsing that file are left to ConfigReader.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.config.ConfigReader;

/**
 * The evdavan channel's config: the asset onesdk_channel_config.cfg.
 */
class OneSDKChannelConfigReader extends ConfigReader {
    OneSDKChannelConfigReader(Activity activity) {
        super(activity);
    }

    @Override
    protected String getConfigFileName() {
        return "onesdk_channel_config.cfg";
    }
}
