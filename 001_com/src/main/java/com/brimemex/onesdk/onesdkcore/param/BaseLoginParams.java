package com.brimemex.onesdk.onesdkcore.param;

import java.util.HashMap;
import java.util.Map;

/**
 * What a channel hands to the OneSDK login: the fields the OneSDK server checks.
 */
public class BaseLoginParams {
    protected final Map<String, String> mParams = new HashMap<>();

    public Map<String, String> getParams() {
        return mParams;
    }
}
