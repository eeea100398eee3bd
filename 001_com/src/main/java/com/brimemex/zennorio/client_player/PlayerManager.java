/*
 * Drives one cloud-gaming session for a host activity: init builds a CloudEventHandlerImpl over
 * the activity and its layout and prepares the SDK, start launches the game, and the input,
 * lifecycle and data methods call static WLCGConfig methods directly. The listener setters hand
 * their listeners to that handler and do nothing while it is still null, so they must follow init.
 * start also needs init first, because it calls the handler without a check. Touch events reach
 * the SDK only once start has returned.
 */
package com.brimemex.zennorio.client_player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.brimemex.zennorio.client_player.event.CloudEventHandler;
import com.brimemex.zennorio.client_player.event.CloudEventHandlerImpl;
import com.brimemex.zennorio.client_player.event.StatisticListener;
import com.brimemex.zennorio.client_player.info.AppInfos;
import com.brimemex.zennorio.common.Keep;
import com.brimemex.zennorio.common.analytics.AnalyticsHelper;
import com.brimemex.zennorio.common.util.DebugLog;
import com.eldanex.gamesdk.WLCGConfig;

@Keep
public class PlayerManager {

    private static final String TAG = "PlayerManager";
    private Context mContext;

    /**
     * Created in init and null until then; the listener setters check for null, start does not.
     */
    private CloudEventHandler mCloudEventHandler;

    public PlayerManager() {
    }

    /**
     * 初始化调用
     */

    public void init(Activity activity, FrameLayout layout) {

        mContext = activity.getApplicationContext();

        mCloudEventHandler = new CloudEventHandlerImpl(activity, layout);

        // 调用SDK接口准备云游戏
        mCloudEventHandler.prepareGame();
    }


    public void onDestroy() {

        DebugLog.info("PlayerManager", "onDestroy");
    }

    /**
     * The input methods hand the event to the SDK's default handlers and return nothing, so a
     * caller cannot tell whether the event was consumed.
     */
    public void onGenericMotionEvent(MotionEvent event) {

        WLCGConfig.defaultOnGenericMotionEvent(event);
    }

    public void onKeyDown(int keyCode, KeyEvent event) {

        WLCGConfig.defaultOnKeyDown(keyCode, event);
    }

    public void onKeyUp(int keyCode, KeyEvent event) {

        WLCGConfig.defaultOnKeyUp(keyCode, event);
    }

    public void onPause() {
        WLCGConfig.onPause();
    }

    public void onResume() {

        WLCGConfig.onResume();
    }

    /**
     * Set only by start, after launchGame returns; stop leaves it true, so touches keep flowing to
     * the SDK after stop.
     */
    private boolean initSucceed = false;
    public void onTouchEvent(MotionEvent event) {
        if (initSucceed){
            WLCGConfig.onCustomTouchEvent(event);
        } else {
            Log.i(TAG, "onTouchEvent: ACGGamePaasService Not initialized");
        }

    }

    public void sendClientData(byte[] data) {

        // The log decodes the bytes with the platform default charset, and the whole array is sent
        // with its full length.
        DebugLog.info("PlayerManager", "sendClientData: " + new String(data));
        WLCGConfig.sendDataToGame(data, data.length);
    }

    public void setOnReceiveDataListener(OnReceiveDataListener listener) {
        if (mCloudEventHandler != null) {
            mCloudEventHandler.setReceiveDataListener(listener);
        }
    }

    public void setOnStreamStateListener(StatisticListener statisticListener) {
        if (mCloudEventHandler != null) {
            mCloudEventHandler.setStatisticListener(statisticListener);
        }
    }

    public void setPlayerStateListener(PlayerStateListener listener) {

        if (mCloudEventHandler != null) {
            mCloudEventHandler.setPlayerStateListener(listener);
        }
    }

    /**
     * 启动云游戏游戏
     */
    public void start(String userId, String token) {

        DebugLog.info(TAG, "start prepare game userId = " + userId);

        // Stores the user id in the shared AppInfos singleton before launching, so it is already
        // set while the game starts.
        AppInfos.getInstance().setUserId(userId);

        mCloudEventHandler.launchGame(userId, token);

        initSucceed = true;
    }

    public void stop() {

        AnalyticsHelper.trackEventEmptyHint(mContext, "stopCloudGaming");

        WLCGConfig.exitGame();
    }

}
