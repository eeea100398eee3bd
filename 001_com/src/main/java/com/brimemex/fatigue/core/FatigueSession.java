/*
 * Drives the anti-addiction flow for the signed-in player from one enum instance. init stores app
 * settings and builds the two senders. setGameUserInfo then starts preLogin, whose answer either
 * opens the real-name dialog or goes straight to role login; a saved identity also leads to role
 * login. Between onStart and onStop, a main-thread heartbeat reports the role every minute.
 */
package com.brimemex.fatigue.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.certify.util.ToastUtil2;
import com.brimemex.fatigue.certify.view.InputDialog;
import com.brimemex.fatigue.network.DeviceRequestSender;
import com.brimemex.fatigue.network.DomainConfig;
import com.brimemex.fatigue.network.RequestSender;
import com.brimemex.fatigue.util.Logger2;
import com.brimemex.onefunction.open.bean.GameUserInfo;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;

import java.util.Map;

/**
 * Anti-addiction session of the signed-in player: pre-login (does the account need real-name
 * certification?), the certify view when it does, role login, and a heartbeat while the game is
 * in front that tells how much play time is left.
 */
public enum FatigueSession {
    INSTANCE;

    /**
     * One minute, used both as the delay before the first heartbeat and between heartbeats.
     */
    private static final long HEARTBEAT_MS = 60_000;
    private Context mContext;
    private String mAppVersion;
    private int mAppId;
    private String mAppKey;
    private int mChannelId;
    private boolean mHasToast;
    private RequestSender mSender;
    private DeviceRequestSender mDeviceSender;
    private GameUserInfo mUser;
    private boolean mStarted;
    /**
     * Bound to the main looper, so heartbeats run on the main thread and onStop removes them from
     * the same queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHeartbeat = new Runnable() {
        @Override
        public void run() {
            heartbeat();
            // Reposts itself after each send, forming one chain that only removeCallbacks ends.
            mHandler.postDelayed(this, HEARTBEAT_MS);
        }
    };

    public void init(Context context, String appVersion, int appId, String appKey, int channelId, boolean hasToast) {
        // Keeps the application context rather than the caller's, which may be an Activity.
        mContext = context.getApplicationContext();
        mAppVersion = appVersion;
        mAppId = appId;
        mAppKey = appKey == null ? "" : appKey;
        mChannelId = channelId;
        mHasToast = hasToast;
        DomainConfig.selectDomain(mContext);
        DomainConfig.resetDomain();
        mSender = new RequestSender(mContext);
        mDeviceSender = new DeviceRequestSender(mContext);
    }

    public void setGameUserInfo(GameUserInfo user) {
        mUser = user;
        // While started, onStart restarts the heartbeat chain for the new user, or ends it when
        // the user is null.
        if (mStarted) {
            onStart();
        }
        if (user != null && mContext != null) {
            preLogin();
        }
    }

    /** The environment changed: the player's session starts again there. */
    public void reload(Context context) {
        // Starts the flow again from preLogin for the current user; nothing happens before init or
        // without a user.
        if (mUser != null && mContext != null) {
            preLogin();
        }
    }

    public void onStart() {
        mStarted = true;
        // Removing first keeps repeated onStart calls from starting a second chain.
        mHandler.removeCallbacks(mHeartbeat);
        if (mUser != null && mContext != null) {
            // The first heartbeat comes a minute after start, not at once.
            mHandler.postDelayed(mHeartbeat, HEARTBEAT_MS);
        }
    }

    public void onStop() {
        mStarted = false;
        mHandler.removeCallbacks(mHeartbeat);
    }

    private RequestCommon userRequest() {
        // Every request carries these fields in this order; mUser must be set, and a null uid or
        // token is left out by put.
        return new RequestCommon().put("appId", mAppId).put("channelId", mChannelId).put("appVersion", mAppVersion)
                .put("userId", mUser.uid).put("token", mUser.token);
    }

    private void preLogin() {
        mDeviceSender.send(DomainConfig.getPreLoginUrl(), userRequest(), mAppKey, NewApiResponseCommon.class,
                new Response.Listener<NewApiResponseCommon>() {
                    @Override
                    public void onResponse(NewApiResponseCommon response) {
                        Map<String, String> result = response.getResult();
                        // A refused answer, or one without a result, is only logged; neither the
                        // dialog nor role login follows.
                        if (response.getCode() != 0 || result == null) {
                            Logger2.error("FatiguePlatform", "preLogin " + response.getMessage());
                        } else if ("1".equals(result.get("needIdentification"))) {
                            openCertifyView();
                        } else {
                            roleLogin();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // the next attempt goes to the other domain
                        DomainConfig.switchDomain();
                        Logger2.error("FatiguePlatform", "preLogin " + error);
                    }
                });
    }

    private void openCertifyView() {
        Activity activity = OneSDKContext.getGameActivity();
        // Without a live game activity no dialog is shown, and role login waits for the next
        // preLogin.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new InputDialog(activity, "实名认证", new String[]{"真实姓名", "身份证号"}, new InputDialog.OnSubmit() {
            @Override
            public void onSubmit(final InputDialog dialog, String[] values) {
                // Both values arrive trimmed; blank fields are rejected before any request.
                if (values[0].isEmpty() || values[1].isEmpty()) {
                    ToastUtil2.show(dialog.getContext(), "请填写姓名和身份证号");
                    return;
                }
                RequestCommon body = userRequest().put("realName", values[0]).put("idNumber", values[1]);
                mSender.send(DomainConfig.getSaveIdentificationUrl(), body, mAppKey, NewApiResponseCommon.class,
                        new Response.Listener<NewApiResponseCommon>() {
                            @Override
                            public void onResponse(NewApiResponseCommon response) {
                                if (response.getCode() == 0) {
                                    // A saved identity closes the dialog and continues to role
                                    // login.
                                    dialog.dismiss();
                                    roleLogin();
                                } else {
                                    // A refusal keeps the dialog open with the server's message,
                                    // shown as "null" when there is none.
                                    ToastUtil2.show(dialog.getContext(), String.valueOf(response.getMessage()));
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network failure also leaves the dialog open so the player can
                                // resubmit.
                                ToastUtil2.show(dialog.getContext(), "网络异常，请稍后重试");
                            }
                        });
            }
        }).show();
    }

    private void roleLogin() {
        // Role login adds the server and role to the common fields; its answer goes through
        // remaining.
        RequestCommon body = userRequest().put("serverId", mUser.serverId).put("roleId", mUser.roleId);
        mSender.send(DomainConfig.getRoleLoginUrl(), body, mAppKey, NewApiResponseCommon.class, remaining(), logError());
    }

    private void heartbeat() {
        // Each heartbeat sends the common fields plus the role id.
        mSender.send(DomainConfig.getHeartbeatUrl(), userRequest().put("roleId", mUser.roleId), mAppKey,
                NewApiResponseCommon.class, remaining(), logError());
    }

    /** Shows what the server says of the play time left (when toasts are on). */
    private Response.Listener<NewApiResponseCommon> remaining() {
        return new Response.Listener<NewApiResponseCommon>() {
            @Override
            public void onResponse(NewApiResponseCommon response) {
                // Toasts only when enabled and the message is non-empty, through the stored
                // application context.
                if (mHasToast && response.getMessage() != null && !response.getMessage().isEmpty()) {
                    ToastUtil2.show(mContext, response.getMessage());
                }
            }
        };
    }

    private Response.ErrorListener logError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged here; unlike preLogin, no domain switch follows.
                Logger2.error("FatiguePlatform", String.valueOf(error));
            }
        };
    }
}
