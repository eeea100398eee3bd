/*
 * Collects a channel order's fields into the inherited mParams map, turning numbers and flags into
 * strings so the map holds only string values; the constructor sets the order's core fields and
 * the setters add the rest.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkparams;

import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;

/**
 * The fields of a channel order the OneSDK server books.
 */
public class CommonOrderParams extends BaseOrderParams {
    public CommonOrderParams(String orderNum, double price, int serverId, String productId, String productName,
                             String ext) {
        mParams.put("orderNum", orderNum);
        // String.valueOf keeps Java's double formatting, so a price of 6 is stored as "6.0".
        mParams.put("price", String.valueOf(price));
        mParams.put("serverId", String.valueOf(serverId));
        mParams.put("productId", productId);
        mParams.put("productName", productName);
        mParams.put("ext", ext);
    }

    public void setSimulatorLogin(boolean simulatorLogin) {
        mParams.put("simulatorLogin", String.valueOf(simulatorLogin));
    }

    public void setRoleId(String roleId) {
        mParams.put("roleId", roleId);
    }

    public void setChannelToken(String channelToken) {
        mParams.put("channelToken", channelToken);
    }
}
