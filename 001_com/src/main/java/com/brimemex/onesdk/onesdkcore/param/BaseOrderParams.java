package com.brimemex.onesdk.onesdkcore.param;

import java.util.HashMap;
import java.util.Map;

/**
 * What a channel hands to the OneSDK order request: the fields the OneSDK server books.
 */
public class BaseOrderParams {
    protected final Map<String, String> mParams = new HashMap<>();

    public Map<String, String> getParams() {
        return mParams;
    }
}
