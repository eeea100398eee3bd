/*
 * Builds a gift-code redemption request and posts it through FunctionHost with the stored app key.
 * The body combines appId and channelId from init with the caller's user, token, role, level, VIP,
 * server and code values, then any extra entries. init must run before verifyRedeemCode, otherwise
 * appId and channelId go out as 0 and the key as null, which FunctionHost turns into an empty
 * string. Both outcomes reach the same callback: an answer with code 0 is success, and any other
 * code or a request failure is failure with a message.
 */
package com.brimemex.fatigue.redeem;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.network.FunctionHost;
import com.brimemex.fatigue.redeem.open.IVerifyRedeemCallback;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * Redeems a gift code for the game role on the OneFunction server.
 */
public class RedeemApi {
    private static final RedeemApi INSTANCE = new RedeemApi();
    private int mAppId;
    private String mAppKey;
    private int mChannelId;

    public static RedeemApi getInstance() {
        return INSTANCE;
    }

    public void init(int appId, String appKey, int channelId) {
        mAppId = appId;
        mAppKey = appKey;
        mChannelId = channelId;
    }

    public void verifyRedeemCode(Context context, String uid, String token, String roleId, String lv, String vip,
                                 int serverId, String redeemCode, HashMap<String, String> extra,
                                 final IVerifyRedeemCallback callback) {
        RequestCommon body = new RequestCommon().put("appId", mAppId).put("channelId", mChannelId).put("userId", uid)
                .put("token", token).put("roleId", roleId).put("lv", lv).put("vip", vip).put("serverId", serverId)
                .put("code", redeemCode);
        // A null extra map is allowed and adds nothing to the body.
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                body.put(entry.getKey(), entry.getValue());
            }
        }
        FunctionHost.post(context, "/sdkapi/redeem/verify", body, mAppKey, NewApiResponseCommon.class,
                new Response.Listener<NewApiResponseCommon>() {
                    @Override
                    public void onResponse(NewApiResponseCommon response) {
                        // The server's message is passed on for success as well; it is null when
                        // the answer carries none, because the response bean leaves it unset.
                        callback.verifyRedeem(response.getCode() == 0, response.getMessage());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every request failure reports false with FunctionHost.message, which
                        // gives "network error" when Volley supplies no message.
                        callback.verifyRedeem(false, FunctionHost.message(error));
                    }
                });
    }
}
