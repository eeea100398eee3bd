/*
 * Tracks one play session at a time for the role set by setGameUserInfo and posts start and stop
 * reports through FunctionHost. onStart stamps the monotonic clock and reports, and onStop turns
 * the elapsed time into whole seconds, clears the stamp and reports the duration. Both reports are
 * skipped until init has supplied a context and setGameUserInfo a user id, so the expected order
 * is init, setGameUserInfo, then onStart and onStop pairs. Answers and failures are only logged
 * and never reach the caller.
 */
package com.brimemex.fatigue.tracker;

import android.content.Context;
import android.os.SystemClock;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.network.FunctionHost;
import com.brimemex.fatigue.util.Logger2;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;

/**
 * Reports the game sessions of a role: start when the game shows, stop with the played time.
 */
public class SessionTracker {
    private static final SessionTracker INSTANCE = new SessionTracker();
    private Context mContext;
    private int mAppId;
    private String mAppKey;
    private int mChannelId;
    private String mUid;
    private int mServerId;
    private String mRoleId;
    private String mToken;
    /**
     * Zero means no session is open; onStop uses this to ignore a stop that has no matching start.
     */
    private long mStartedAt;

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int appId, String appKey, int channelId) {
        // The application context is kept, so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
        mAppId = appId;
        mAppKey = appKey;
        mChannelId = channelId;
    }

    public void setGameUserInfo(String uid, int serverId, String roleId, String token) {
        mUid = uid;
        mServerId = serverId;
        mRoleId = roleId;
        mToken = token;
    }

    public void onStart() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // user changing the device time does not alter the duration.
        mStartedAt = SystemClock.elapsedRealtime();
        report("/sdkapi/session/start", new RequestCommon());
    }

    public void onStop() {
        // This also makes a second onStop in a row do nothing, because the first one resets the
        // stamp.
        if (mStartedAt == 0) {
            return;
        }
        // Integer division truncates toward zero: 2999 ms elapsed is reported as 2 seconds, and
        // under one second as 0.
        long seconds = (SystemClock.elapsedRealtime() - mStartedAt) / 1000;
        // Cleared before reporting, so the session is closed even when report skips the post for a
        // missing user id.
        mStartedAt = 0;
        report("/sdkapi/session/stop", new RequestCommon().put("duration", seconds));
    }

    private void report(final String path, RequestCommon body) {
        // A skipped start report still leaves the stamp set by onStart, so a later onStop reports
        // a duration measured from that start.
        if (mContext == null || mUid == null) {
            return;
        }
        // The identity fields are added to every body, so start and stop carry the same appId,
        // channel, user, token, server and role.
        body.put("appId", mAppId).put("channelId", mChannelId).put("userId", mUid).put("token", mToken)
                .put("serverId", mServerId).put("roleId", mRoleId);
        FunctionHost.post(mContext, path, body, mAppKey, NewApiResponseCommon.class,
                new Response.Listener<NewApiResponseCommon>() {
                    @Override
                    public void onResponse(NewApiResponseCommon response) {
                        Logger2.debug("FatiguePlatform", path + " code=" + response.getCode());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger2.error("FatiguePlatform", path + " " + FunctionHost.message(error));
                    }
                });
    }
}
