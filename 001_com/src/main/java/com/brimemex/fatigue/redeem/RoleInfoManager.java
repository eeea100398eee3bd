/*
 * Asks the FunctionHost server for the roles a user owns and hands the raw code, message and role
 * list to the callback. The body carries appId from init plus the caller's user id, token and
 * server id, and the stored app key goes along with the post. init must come before calls,
 * otherwise appId is 0 and the key null.
 */
package com.brimemex.fatigue.redeem;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.network.FunctionHost;
import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.brimemex.fatigue.redeem.open.IGetUserRoleInfoCallback;

/**
 * The game roles of a user, from the OneFunction server; serverId -1 asks for every server.
 */
public class RoleInfoManager {
    private static final RoleInfoManager INSTANCE = new RoleInfoManager();
    private int mAppId;
    private String mAppKey;

    public static RoleInfoManager getInstance() {
        return INSTANCE;
    }

    public void init(int appId, String appKey) {
        mAppId = appId;
        mAppKey = appKey;
    }

    public void getUserRoleInfoList(Context context, String userId, String token, int serverId,
                                    final IGetUserRoleInfoCallback callback) {
        RequestCommon body = new RequestCommon().put("appId", mAppId).put("userId", userId).put("token", token)
                .put("serverId", serverId);
        FunctionHost.post(context, "/sdkapi/role/list", body, mAppKey, UserRoleInfoResult.class,
                new Response.Listener<UserRoleInfoResult>() {
                    @Override
                    public void onResponse(UserRoleInfoResult response) {
                        // Fields are relayed unchanged; code stays -1 when the answer omits it,
                        // since UserRoleInfoResult starts it at -1.
                        callback.onGetUserRoleInfo(response.code, response.message, response.result);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request is reported as code -1 with a null list, so callers
                        // must check the list for null before reading it.
                        callback.onGetUserRoleInfo(-1, FunctionHost.message(error), null);
                    }
                });
    }
}
