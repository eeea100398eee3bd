/*
 * Implements the SDK's WLCGListener, an instance of which CloudEventHandlerImpl passes to
 * startGame. It translates numeric error and info codes into CloudEventHandler calls and sends an
 * analytics event for every error. A reconnecting flag links startGameError and startGameInfo: a
 * reconnect this class starts on 6075 is reported as succeeded when stream success (6042) follows.
 * Several callbacks are left empty.
 */
package com.brimemex.zennorio.client_player.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.brimemex.zennorio.client_player.common.CGReconnectState;
import com.brimemex.zennorio.client_player.common.MapFactory;
import com.brimemex.zennorio.client_player.model.CachePictureInfo;
import com.brimemex.zennorio.client_player.model.GameStatisticBean;
import com.brimemex.zennorio.client_player.model.RestartStatisticBean;
import com.brimemex.zennorio.client_player.model.SuperResolutionInfo;
import com.brimemex.zennorio.common.analytics.AnalyticsHelper;
import com.brimemex.zennorio.common.util.ClipboardUtils;
import com.brimemex.zennorio.common.util.DebugLog;
import com.brimemex.zennorio.common.util.JsonUtils;
import com.brimemex.zennorio.common.util.ResourceUtils;
import com.eldanex.bridge.listener.WLCGListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class GameSdkListener implements WLCGListener {

    private final CloudEventHandler eventHandler;
    private final Context appContext;

    public GameSdkListener(Context context, CloudEventHandler eventHandler) {
        appContext = context.getApplicationContext();

        this.eventHandler = eventHandler;
    }

    Integer[] highErrorCodeArray = {
            6041,
            6075,
            6043,
            1111,
    };

    /**
     * Decides only which analytics event name startGameError reports.
     */
    Integer[] crashCodeArray = {1012, 1013, 1017, 1018, 1019, 1011, 1020};

    /**
     * Matched in startGameError's third branch to show the formatted start-error message.
     */
    Integer[] startErrorCodeArray = {6097, 6098, 6100, 6101, 6102, 6103};

    ArrayList<Integer> highErrorCodes = new ArrayList<>();
    ArrayList<Integer> crashCodes = new ArrayList<>();

    ArrayList<Integer> startErrorCodes = new ArrayList<>();

    {
        Collections.addAll(highErrorCodes, highErrorCodeArray);
        Collections.addAll(crashCodes, crashCodeArray);
        Collections.addAll(startErrorCodes, startErrorCodeArray);
    }

    private void reportEvent(String event, String code, String errorMessage) {
        // The code is sent as text; for example, 6075 becomes "6075" under the key errorcode.
        HashMap<String, String> map = MapFactory.newHashMap();
        map.put("errorcode", code);
        map.put("message", errorMessage);
        AnalyticsHelper.trackEvent(appContext, event, map);
    }

    //震动效果--- 游戏内主动调用
    @Override
    public void OnGamePadVibration(int controllerId, int leftVibration, int rightVibration) {
        Log.e("WLPaasListener","Vibration---left="+leftVibration+"  right="+rightVibration);
        // Example: left 32768 and right 0 give max(0.50000763, 0) times 100, so strength 50 is
        // passed to vibrate, which takes it as milliseconds. Nothing happens when both values are
        // 0 or below.
        if (leftVibration > 0 || rightVibration > 0) {
            float vibrationfloat = Math.max(leftVibration / 65535.0F, rightVibration / 65535.0F);
            int strength = (int)(vibrationfloat * 100);
            //震动实现
            Vibrator vibrator = (Vibrator)appContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(strength);
        }
    }

    /**
     * 游戏内消息
     */
    @Override
    public void onGameData(byte[] data) {
        eventHandler.onReceiveRemoteData(data);
    }
    @Override
    public void onGameDataWithKey(String key, byte[] data) {
    }

    @Override
    public void showConfigView() { //显示配置

    }

    @Override
    public void showGameStatisticsData(String data) {
        //监控数据
        try {
            // Input that is not a valid JSON object makes the JSONObject constructor throw, so the
            // handler is skipped; the exception is printed and swallowed. The raw data is logged
            // afterwards in every case.
            GameStatisticBean bean = JsonUtils.fromJson(data, GameStatisticBean.class);
            JSONObject json = new JSONObject(data);
            eventHandler.onGameStatistic(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.info("WLPaasListener", "showGameStatisticsData----> " + data);
    }

    @Override
    public void startGameError(int errorCode, String errorInfo, String errorData) {
        //这个从startgame 调用结果可能，会返回一些错误信息
        DebugLog.info("WLPaasListener", "startGameError----> code" + errorCode +" -- " + errorData);



        //错误弹框
        if (errorCode == 6076) {  //重连错误
            // Branches are tested in order and the first match wins; 6076 is reported as a failed
            // reconnect, which raises the reconnect dialog.
            eventHandler.onReconnectStateChanged(CGReconnectState.RECONNECT_FAIL, errorData);
        } else if (errorCode == 6096 || errorCode == 6108 || errorCode == 6114 || errorCode == 6115) {
            // Passes true only for 6108, the one code whose first occurrence onInitFail
            // suppresses.
            eventHandler.onInitFail(errorCode == 6108);

        } else if (startErrorCodes.contains(errorCode)) {
            // The error code is substituted into the localized message.
            eventHandler.onGameHighError(String.format(ResourceUtils.getString2(appContext, "player_tips_start_game_error"), errorCode));

        }
        else if (errorCode == 1001){
            // The error data is handed on as the JSON that onKickOut parses.
            eventHandler.onKickOut(errorData);
        } else if (errorCode == 1020) {
            // Example: 1020 shows this fixed message and, being in crashCodes, is reported below
            // as cloudGamingCrash.
            eventHandler.onGameHighError(ResourceUtils.getString2(appContext, "player_tips_start_game_2"));
        } else if (errorCode == 1110 || errorCode == 6064) {
            eventHandler.onGameHighError(String.format(ResourceUtils.getString2(appContext, "player_tips_start_game_3"), errorCode));

        } else if (errorCode == 6075) {
            // 先不报错, 尝试重连
            eventHandler.reconnectServer();
            // Set so that the next stream-success info (6042) reports RECONNECT_SUCCEED; no error
            // dialog is shown for 6075.
            reconnecting = true;
            eventHandler.onReconnectStateChanged(CGReconnectState.RECONNECTING, String.format(ResourceUtils.getString2(appContext, "player_tips_start_game_4"), errorCode));
        } else if (errorCode == 6041 || errorCode == 6043 || errorCode == 1111){
            // 弹窗提示
            eventHandler.onGameCriticalError(String.format(ResourceUtils.getString2(appContext, "player_tips_start_game_high_error"), errorData, errorCode));
        }  else {
            //其它错误需要停止游戏
            eventHandler.onGameHighError(String.format(ResourceUtils.getString2(appContext, "player_tips_start_game_high_error"), errorData, errorCode));
        }

        // Runs after every branch, including the 6075 reconnect path, so every error code reaches
        // analytics.
        if (crashCodes.contains(errorCode)) {
            reportEvent("cloudGamingCrash", errorCode + "", errorData);
        } else {
            reportEvent("cloudGamingError", errorCode + "", errorData);
        }
    }

    @Override
    public void startGameInfo(int infoCode, String infoData) {
        //这个是游戏中的一些同步消息，包括错误信息
        DebugLog.info("WLPaasListener", "startGameInfo----> code" + infoCode +" -- " + infoData);

        // Only http and https links open, in a browsable activity. NEW_TASK is required because
        // the activity is started from the application context rather than from an Activity.
        if (infoCode == 6079) {
            Uri uri = Uri.parse(infoData);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                Intent intents = new Intent(Intent.ACTION_VIEW,uri);
                intents.addCategory(Intent.CATEGORY_BROWSABLE);
                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intents);
            } else {
                DebugLog.warn("WLPaasListener", "startGameInfo: unsupported uri " + infoData);
            }
        } else if (infoCode == 6105) {
            // 网络连接中断 开始试图重连
            eventHandler.onReconnectStateChanged(CGReconnectState.RECONNECTING, String.format(ResourceUtils.getString2(appContext, "player_tips_start_game_4"), infoCode));

        } else if (infoCode == 6107){
            // 重连成功
            eventHandler.onReconnectStateChanged(CGReconnectState.RECONNECT_SUCCEED, infoData);
        } else if (infoCode == 6076){
            // 重连发生错误
            eventHandler.onReconnectStateChanged(CGReconnectState.RECONNECT_FAIL, infoData);
        } else if (infoCode == 6077){
            // The info text goes to the player-state listener unchanged.
            eventHandler.onInputForce(infoData);

        } else if (infoCode == 6078){
            // 截屏图片
            CachePictureInfo cachePictureInfo = JsonUtils.fromJson(infoData, CachePictureInfo.class);
            // Forwarded as parsed, without a null check.
            eventHandler.onSavePicture(cachePictureInfo);
        }
        else if (infoCode == 6042) { // 推流成功
            // Only a reconnect started from error 6075 reports success here; clearing the flag
            // makes later stream successes silent. The 6105 and 6107 paths never touch the flag.
            if (reconnecting) {
                reconnecting = false;
                eventHandler.onReconnectStateChanged(CGReconnectState.RECONNECT_SUCCEED, infoData);
            }
        } else if (infoCode == 6134) {
            // Puts the info text on the clipboard.
            ClipboardUtils.copyText(appContext, infoData);
        } else if (infoCode == 6089) {
            // 监控重启次数和比例
            try {
                // Bad restart data is printed and dropped, and a null result is skipped.
                RestartStatisticBean bean = JsonUtils.fromJson(infoData, RestartStatisticBean.class);
                if (bean != null) {
                    eventHandler.onRestartStateChanged(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (infoCode == 6449) {
            // A null parse result is skipped, and codes without a branch are only logged.
            SuperResolutionInfo superResolutionInfo = JsonUtils.fromJson(infoData, SuperResolutionInfo.class);
            if (superResolutionInfo != null) {
                eventHandler.onSupportSuperResolution(superResolutionInfo);
            }

        } else if (infoCode == 6450){
            eventHandler.onOpenSuperResolutionFail();
        }

    }

    /**
     * Starts false; set on error 6075 and cleared on the next info 6042.
     */
    private boolean reconnecting;

    @Override
    public void startGameScreen() { //游戏画面已展示
        // The first shown frame counts as ready, and that also dismisses any error dialog.
        eventHandler.onGameReady();
    }

    @Override
    public void videoCodecError(String message) {  //error回调
        // Codec errors are only logged; no dialog or analytics follow.
        DebugLog.info("WLPaasListener", "videoCodecError----> " + message);
    }

    @Override
    public void onCursorData(String str) { //鼠标数据

    }

    @Override
    public void onCursorPos(int x, int y) {
    }

    @Override
    public void onServerMessage(String[] msg) {

    }
}
