/*
 * Runs user verification flows for the current account and reports results through an
 * OnAuthListener. A caller picks MOBILE or IDENTITY. The auth config is taken from ConfigManager,
 * or fetched and cached first, and its matching item list is then copied into a queue. Mobile
 * items are polled one at a time: type 101 opens a phone verification dialog, or is skipped when
 * fast login is off, and type 102 launches the QR activity. Identity item 201 fetches an identity
 * token and starts facial capture, whose result is then verified with the server. Empty lists,
 * unknown item types and other AuthType values end the flow without any listener callback.
 */
package com.evdavan.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.ConfigManager;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AuthConfig;
import com.evdavan.sdk.bean.IdentityConfig;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.net.ResultCallback;
import com.evdavan.sdk.ui.auth.AuthRequests;
import com.evdavan.sdk.ui.auth.PhoneVerifyDialog;
import com.evdavan.sdk.ui.auth.PhoneVerifyListener;
import com.evdavan.sdk.ui.auth.QrAuthActivity;
import com.evdavan.sdk.util.Logger2;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 用户认证管理
 */

public class UserAuthManager {
    /**
     * Written by setAuthListener, which startQrAuth calls, so each QR start replaces the previous
     * listener. It is held for later retrieval through getAuthListener.
     */
    private EvdavanPlatform.OnAuthListener authListener;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile UserAuthManager instance;

    private UserAuthManager() {
    }

    public static UserAuthManager getInstance() {
        if (instance == null) {
            synchronized (UserAuthManager.class) {
                if (instance == null) {
                    instance = new UserAuthManager();
                }
            }
        }
        return instance;
    }

    public void setAuthListener(EvdavanPlatform.OnAuthListener authListener) {
        this.authListener = authListener;
    }

    public EvdavanPlatform.OnAuthListener getAuthListener() {
        return authListener;
    }

    public void authenticate(final Context context, AuthType type, final EvdavanPlatform.OnAuthListener listener) {
        // The null config travels unchanged to the bind, QR and facial steps.
        authenticateWithConfig(context, type, null, listener);
    }

    public void authenticateWithConfig(final Context context, final AuthType type, @Nullable final String config, final EvdavanPlatform.OnAuthListener listener) {
        // A cached config is used directly. Otherwise it is fetched, stored in ConfigManager for
        // later calls, and then dispatched.
        AuthConfig authConfig = ConfigManager.getInstance().getAuthConfig();
        if (authConfig == null) {
            AuthRequests.fetchAuthConfig(context, new ResultCallback<AuthConfig>() {
                @Override
                public void onSuccess(AuthConfig authConfig) {
                    if (authConfig != null) {
                        ConfigManager.getInstance().setAuthConfig(authConfig);
                        dispatchAuth(context, config, authConfig, type, listener);
                    } else {
                        if (listener != null) {
                            // A successful request with a null body is reported as a failure with
                            // code -1.
                            listener.onAuthFail(type, -1, "auth init Config is null");
                        }
                    }
                }

                @Override
                public void onFailure(int errno, String error) {
                    if (listener != null) {
                        listener.onAuthFail(type, errno, error);
                    }
                }
            });
        } else {
            dispatchAuth(context, config, authConfig, type, listener);
        }
    }

    private void dispatchAuth(final Context context, @Nullable final String config, AuthConfig authConfig, AuthType type, final EvdavanPlatform.OnAuthListener listener) {
        // Only MOBILE and IDENTITY start a flow; any other type returns without calling the
        // listener.
        switch (type) {
            case MOBILE:
                processMobileConfig(context, config, authConfig, listener);
                break;
            case IDENTITY:
                processIdentityConfig(context, config, authConfig, listener);
                break;
            default:
                break;
        }
    }

    private void processIdentityConfig(final Context context, @Nullable final String config, AuthConfig authConfig, final EvdavanPlatform.OnAuthListener listener) {
        List<AuthConfig.AuthItem> identityConfigs = authConfig.options.identityItems;
        if (identityConfigs != null && identityConfigs.size() > 0) {
            // The list is copied into a LinkedList so that polling consumes the copy, not the
            // cached config's list. A null or empty list does nothing.
            Queue<AuthConfig.AuthItem> mQueue = new LinkedList<>(identityConfigs);
            processMobileAuthQueue(context, config, mQueue, listener);
        }
    }

    private void processMobileConfig(Context context, @Nullable final String config, AuthConfig authConfig, EvdavanPlatform.OnAuthListener listener) {
        List<AuthConfig.AuthItem> mobileConfigs = authConfig.options.mobileItems;
        if (mobileConfigs != null) {
            // Same copy-then-poll approach as the identity path; a null or empty list produces no
            // callback.
            Queue<AuthConfig.AuthItem> mQueue = new LinkedList<>(mobileConfigs);
            if (mQueue.size() > 0) {
                processAuthQueue(context, config, mQueue, listener);
            }
        }
    }

    /**
     * Takes one item per call and recurses for the next, so the queue holds only items not yet
     * tried. For example, items [101, 102] with fast login off skip 101 and go straight to the QR
     * activity. With fast login on, the dialog shows, and 102 is reached only through onResend.
     */
    private void processAuthQueue(final Context context, @Nullable final String config, final Queue<AuthConfig.AuthItem> mQueue, final EvdavanPlatform.OnAuthListener listener) {
        // An exhausted queue returns null here, and the flow stops without a callback.
        final AuthConfig.AuthItem authConfig = mQueue.poll();
        if (authConfig != null) {
            switch (authConfig.type) {
                case 101:
                    boolean showFastLogin = ConfigManager.getInstance().isFastLoginEnabled(context);
                    Logger2.info("UserAuthManager", "restore: showFastLogin = " + showFastLogin);
                    if (showFastLogin) {
                        showMobileVerify(context, config, mQueue, listener);
                    } else {
                        // 跳过当前项，继续处理队列中的下一项
                        processAuthQueue(context, config, mQueue, listener);
                    }
                    break;
                case 102:
                    startQrAuth(context, config, mQueue, listener);
                    break;
                default: {
                    // An unknown type stops processing, and later items in the queue are never
                    // tried.
                    Logger2.warn("UserAuthManager", "authPhone: unknown auth type");
                    break;
                }
            }
        }
    }

    /**
     * Polls a single item from the identity queue. Type 201 starts identity auth; later items are
     * never read, whatever their type.
     */
    private void processMobileAuthQueue(final Context context, @Nullable final String config, final Queue<AuthConfig.AuthItem> mQueue, final EvdavanPlatform.OnAuthListener listener) {
        final AuthConfig.AuthItem authConfig = mQueue.poll();
        if (authConfig != null) {
            switch (authConfig.type) {
                case 201:
                    processIdentityAuth(context, config, listener);
                    break;
                default: {
                    Logger2.warn("UserAuthManager", "authPhone: unknown auth type");
                    break;
                }
            }
        }
    }

    /**
     * Fetches a fresh identity config for the current account; its token feeds facial capture. A
     * failure is reported as IDENTITY with the server's errno.
     */
    private void processIdentityAuth(final Context context, @Nullable final String config, final EvdavanPlatform.OnAuthListener listener) {
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        AuthRequests.fetchIdentityConfig(context, account, new ResultCallback<IdentityConfig>() {
            @Override
            public void onSuccess(IdentityConfig result) {
                startFacialAuth(context, config, result, account, listener);
            }

            @Override
            public void onFailure(int errno, String error) {
                if (listener != null) {
                    listener.onAuthFail(AuthType.IDENTITY, errno, error);
                }
            }
        });
    }


    private void showMobileVerify(final Context context, @Nullable final String config, final Queue<AuthConfig.AuthItem> mQueue, final EvdavanPlatform.OnAuthListener listener) {
        PhoneVerifyDialog verifyDialog = new PhoneVerifyDialog();
        // context must be an Activity, because it is cast here for the dialog.
        verifyDialog.setActivity((Activity) context);
        verifyDialog.setListener(new PhoneVerifyListener() {
            @Override
            public void onVerified(String mobile) {
                // Binds the verified number to the account that is current at verification time,
                // passing the caller's config string along.
                final Account account = CorePlatform.getInstance().getCurrentAccount(context);
                AuthRequests.bindMobile(context, account, config, mobile, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        if (listener != null) {
                            listener.onAuthSuccess(AuthType.MOBILE);
                        }
                    }

                    @Override
                    public void onFailure(int errno, String error) {
                        if (listener != null) {
                            listener.onAuthFail(AuthType.MOBILE, errno, error);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onAuthCancel(AuthType.MOBILE);
                }
            }

            @Override
            public void onResend() {
                // Continues with the remaining queue items rather than reopening the same dialog.
                // If nothing is left, poll returns null and no callback follows.
                processAuthQueue(context, config, mQueue, listener);
            }
        });
        verifyDialog.show();
    }

    /**
     * mQueue is not used, so any items after the QR one are never processed. The listener is
     * stored on this singleton for later retrieval rather than passed to the activity.
     */
    public void startQrAuth(Context context, @Nullable final String config, final Queue<AuthConfig.AuthItem> mQueue, final EvdavanPlatform.OnAuthListener listener) {
        setAuthListener(listener);
        Bundle bundle = new Bundle();
        // A null config is stored as a null qr_value extra.
        bundle.putString("qr_value", config);
        context.startActivity(new android.content.Intent(context, QrAuthActivity.class).putExtras(bundle));
    }

    private void startFacialAuth(final Context context, @Nullable final String qrValue, final IdentityConfig config, final Account account, final EvdavanPlatform.OnAuthListener listener) {
        // The token from the fetched identity config is handed to facial capture, and the callback
        // below carries the flow on to server verification.
        FacialAuthManager.getInstance().start(context, "https://static.example/facial/faceauthcontract.html", config.token, new FacialAuthManager.FacialAuthCallback() {
            @Override
            public void onComplete(String callbackCode, byte[] verifyData) {
                // Resets FacialAuthManager as soon as capture finishes, before the server
                // verification result arrives.
                FacialAuthManager.getInstance().reset();
                // The caller's config string travels here as qrValue, together with the token, the
                // callback code and the captured bytes.
                AuthRequests.verifyFacial(context, account, qrValue, config.token, callbackCode, verifyData, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        if (listener != null) {
                            listener.onAuthSuccess(AuthType.IDENTITY);
                        }
                    }

                    @Override
                    public void onFailure(int errno, String error) {
                        if (listener != null) {
                            listener.onAuthFail(AuthType.IDENTITY, errno, error);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onAuthCancel(AuthType.IDENTITY);
                }
            }

            @Override
            public void onRetry() {
                // Retry reruns the whole identity step, fetching a new identity config and token
                // before capturing again.
                processIdentityAuth(context, qrValue, listener);
            }
        });
    }
}
