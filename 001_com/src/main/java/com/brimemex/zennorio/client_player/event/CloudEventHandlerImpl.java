/*
 * Turns SDK events relayed by GameSdkListener into UI and listener calls: failures show one reused
 * MessageDialog, state changes go to the PlayerStateListener, remote bytes to the
 * OnReceiveDataListener and statistics to the StatisticListener, with analytics recorded along the
 * way. launchGame builds the GameSdkListener around this handler, which closes the loop from SDK
 * back to here. Every listener may be null, and each forward checks before calling. Dialog buttons
 * either report a stop to the player-state listener or ask the SDK to reconnect.
 */
package com.brimemex.zennorio.client_player.event;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.brimemex.zennorio.client_player.OnReceiveDataListener;
import com.brimemex.zennorio.client_player.PlayerStateListener;
import com.brimemex.zennorio.client_player.common.CGReconnectState;
import com.brimemex.zennorio.client_player.model.CachePictureInfo;
import com.brimemex.zennorio.client_player.model.GameStatisticBean;
import com.brimemex.zennorio.client_player.model.KickMsgBean;
import com.brimemex.zennorio.client_player.model.RestartStatisticBean;
import com.brimemex.zennorio.client_player.model.SuperResolutionInfo;
import com.brimemex.zennorio.common.analytics.AnalyticsHelper;
import com.brimemex.zennorio.common.util.DebugLog;
import com.brimemex.zennorio.common.util.JsonUtils;
import com.brimemex.zennorio.common.util.ResourceUtils;
import com.brimemex.zennorio.common.widget.MessageDialog;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.gamesdk.WLCGConfig;

public class CloudEventHandlerImpl implements CloudEventHandler {

    private final Activity activity;
    private final Context appContext;
    private final FrameLayout gameLayout;

    /**
     * Each of these may be set at any time; while one is null, events meant for it are dropped.
     */
    private PlayerStateListener playerStateListener;
    private OnReceiveDataListener receiveDataListener;
    private StatisticListener statisticListener;

    /**
     * Created on first use and reused, so a later error replaces the text and buttons of a dialog
     * already on screen instead of stacking a second one.
     */
    private MessageDialog dialog;

    /**
     * Cleared only by the first forced onInitFail call, which lets that one failure pass without a
     * dialog.
     */
    private boolean isFirstInit = true;

    public CloudEventHandlerImpl(Activity activity, FrameLayout gameLayout) {
        this.activity = activity;
        appContext = activity.getApplicationContext();

        this.gameLayout = gameLayout;
    }


    /**
     * Records the choice in analytics, then asks the player-state listener, if set, to stop the
     * game.
     */
    private final View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsHelper.trackEventEmptyHint(appContext, "exitAfterCloudGamingError");
            notifyGameStop();
        }
    };

    /**
     * Records the choice and asks the SDK to reconnect; progress comes back through
     * onReconnectStateChanged when the listener receives reconnect codes.
     */
    private final View.OnClickListener reconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsHelper.trackEventEmptyHint(appContext, "reconnectAfterCloudGamingError");
            WLCGConfig.reconnectServer();
        }
    };

    private void notifyGameStop() {
        if (playerStateListener != null) {
            playerStateListener.onGameStop();
        }
    }

    /**
     * Overwrites message, both buttons and cancelability on every call, then shows the dialog only
     * if it is hidden, so repeated errors update it in place.
     */
    private void showDialog(String message, String positiveText, View.OnClickListener positiveListener,
                            String negativeText, View.OnClickListener negativeListener,
                            boolean cancelable) {
        if (dialog == null) {
            dialog = new MessageDialog.Builder(activity).create();
        }
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveText, positiveListener);
        dialog.setNegativeButton(negativeText, negativeListener);
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showSimpleDialog(String message, String positiveText, View.OnClickListener positiveListener,
                                  boolean cancelable) {
        // One-button variant: passes null text and listener for the negative button.
        showDialog(message, positiveText, positiveListener, null, null, cancelable);
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            // Dismisses only while the activity is not finishing; otherwise the dialog is left as
            // it is.
            if (activity != null && !activity.isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onInitFail(boolean isForceKickOut) {
        Log.e("CloudEventHandler", "onInitFail: ");
        if (isForceKickOut && isFirstInit) {
            isFirstInit = false;
        } else {
            showSimpleDialog(ResourceUtils.getString2(activity, "player_tips_init_fail"), ResourceUtils.getString2(activity, "player_confirm"), exitClickListener, false);

        }
    }

    @Override
    public void reconnectServer() {
        // Reconnects without showing or changing any dialog.
        WLCGConfig.reconnectServer();
    }

    @Override
    public void onGameCriticalError(String message) {
        DebugLog.info("CloudEventHandler", "onGameCriticalError: " + message);

        // Non-cancelable, with two ways out: stop the game or retry the connection.
        showDialog(message, ResourceUtils.getString2(activity, "player_stop_game"), exitClickListener, ResourceUtils.getString2(activity, "player_reconnect"), reconnectClickListener, false);
    }

    @Override
    public void setReceiveDataListener(OnReceiveDataListener dataListener) {
        receiveDataListener = dataListener;
    }

    @Override
    public void onGameHighError(String message) {
        DebugLog.info("CloudEventHandler", "onGameHighError: " + message);

        // Non-cancelable, with only the stop button, so no reconnect is offered.
        showSimpleDialog(message, ResourceUtils.getString2(activity, "player_stop_game"), exitClickListener, false);
    }

    @Override
    public void prepareGame() {
        Log.i("CloudEventHandler", "prepareGame: ");
        // Delegates SDK setup to SdkInitializer using the application context.
        SdkInitializer.prepareCloudGaming(appContext);
    }

    @Override
    public void setPlayerStateListener(PlayerStateListener listener) {
        playerStateListener = listener;
    }

    @Override
    public void onKickOut(String msg) {
        DebugLog.info("CloudEventHandler", "onKickOut: " + msg);

        // Nothing happens beyond the log when parsing yields null.
        KickMsgBean messageBean = JsonUtils.fromJson(msg, KickMsgBean.class);
        if (messageBean != null) {
            DebugLog.debug("CloudEventHandler", "onKickOut: " + messageBean.getMsg() + " ----- " + messageBean.getType());
            String message = messageBean.getMsg();

            // Type 20001 goes to onNoDuration with the server's text and shows no dialog.
            if (messageBean.getType() == 20001) {
                if (playerStateListener != null) {
                    playerStateListener.onNoDuration(message);
                }

            } else {

                // Type 2 swaps the server text for a localized string. Every other type shows the
                // server's own text through the stop-only dialog.
                if (messageBean.getType() == 2) {
                    message = ResourceUtils.getString2(appContext, "player_tips_start_game_1");
                }
                onGameHighError(message);
            }
        }
    }


    @Override
    public void setStatisticListener(StatisticListener statisticListener) {
        this.statisticListener = statisticListener;
    }

    @Override
    public void launchGame(String onlineUserId, String sdkMessage) {
        StartGameEntity entity = new StartGameEntity();
        entity.sdkMsg = sdkMessage;
        entity.onlineUserId = onlineUserId;
        DebugLog.info("CloudEventHandler", "launchGame: onlineUserId = " + entity.onlineUserId);
        // Each launch creates a new GameSdkListener, so its reconnecting flag starts out false.
        WLCGConfig.startGame(activity, gameLayout, entity, new GameSdkListener(appContext, this));

        // Fires right after startGame returns, separately from onGameReady, which arrives later
        // from the listener's startGameScreen callback.
        notifyGameStart();
    }


    public void notifyGameStart() {
        DebugLog.info("CloudEventHandler", "onGameStart: ");
        if (playerStateListener != null) {
            playerStateListener.onGameStart();
        }
    }

    @Override
    public void onGameReady() {
        Log.i("CloudEventHandler", "onGameReady: ");
        if (playerStateListener != null) {
            playerStateListener.onGameReady();
        }

        // Also clears any dialog still on screen, for example a critical-error dialog left over
        // from a reconnect that has since succeeded.
        dismissDialog();
    }

    @Override
    public void onInputForce(String message) {
        if (playerStateListener != null) {
            playerStateListener.onInputForce(message);
        }
    }

    @Override
    public void onReceiveRemoteData(byte[] data) {
        // Logs only the byte count, or "null", never the content.
        DebugLog.info("CloudEventHandler", "onReceiveRemoteData: " + (data != null ? data.length : "null"));
        if (receiveDataListener != null) {
            receiveDataListener.onReceiveRemoteData(data);
        }
    }

    @Override
    public void onReconnectStateChanged(CGReconnectState state, String message) {
        DebugLog.info("CloudEventHandler", "onReconnectStateChanged: " + state);
        // Records analytics per state; on RECONNECT_FAIL it also shows the critical-error dialog,
        // which offers another reconnect.
        switch (state) {
            case RECONNECTING:
                AnalyticsHelper.trackEventEmptyHint(appContext, "reconnectCloudGamingBegin");
                break;
            case RECONNECT_SUCCEED:
                AnalyticsHelper.trackEventEmptyHint(appContext, "reconnectCloudGamingSuccess");
                break;
            case RECONNECT_FAIL:
                DebugLog.warn("CloudEventHandler", "CloudEventHandler: reconnect fail" + message);
                onGameCriticalError(ResourceUtils.getString2(activity, "player_tips_reconnect_fail"));
                AnalyticsHelper.trackEventEmptyHint(appContext, "reconnectCloudGamingFail");
                break;
        }
        // The player-state listener hears every state after the switch, including failures that
        // already raised a dialog.
        if (playerStateListener != null) {
            playerStateListener.onReconnectStateChanged(state, message);
        }
    }

    @Override
    public void onSavePicture(CachePictureInfo cachePictureInfo) {
        if (playerStateListener != null) {
            playerStateListener.onSavePicture(cachePictureInfo);
        }
    }

    @Override
    public void onGameStatistic(GameStatisticBean bean) {
        // Statistics go to the separate StatisticListener, not to the player-state listener.
        if (statisticListener != null) {
            statisticListener.onGameStatistic(bean);
        }
    }

    @Override
    public void onRestartStateChanged(RestartStatisticBean bean) {
        if (playerStateListener != null) {
            playerStateListener.onRestartStateChanged(bean);
        }
    }

    @Override
    public void onSupportSuperResolution(SuperResolutionInfo superResolutionInfo) {
        if (playerStateListener != null) {
            playerStateListener.onSupportSuperResolution(superResolutionInfo);
        }
    }

    @Override
    public void onOpenSuperResolutionFail() {
        if (playerStateListener != null) {
            playerStateListener.onOpenSuperResolutionFail();
        }
    }

}
