/*
 * Reads channel id, user id and token from OneSDKCore; without a loaded channel or a stored
 * account these come back as 0 or empty strings.
 */
package com.brimemex.fatigue.util;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;

/**
 * The OneSDK login the function modules act for.
 */
public class OneUtil {
    public static int getChannelId() {
        return OneSDKCore.getInstance().getChannelId();
    }

    public static String getUserId() {
        return OneSDKCore.getInstance().getUserId();
    }

    public static String getToken() {
        return OneSDKCore.getInstance().getToken();
    }
}
