package com.brimemex.onesdk.onesdkcommon.onesdkparams;

import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;

/**
 * The channel account a OneSDK login checks: the channel's user id and token.
 */
public class CommonLoginParams extends BaseLoginParams {
    public void setChannelUid(String channelUid) {
        mParams.put("channelUid", channelUid);
    }

    public void setChannelToken(String channelToken) {
        mParams.put("channelToken", channelToken);
    }
}
