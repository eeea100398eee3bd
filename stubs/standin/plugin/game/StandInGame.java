/*
 * Stand-in for the cloud-game engine of the "wl_game" plugin that the plugin host
 * (com.calbetra.agileplugin) loads. Streaming, decoding and input delivery are the real plugin's native
 * work and are not done here: the node list, the start, keep-alive and exit of a game go to the game
 * platform's server given to init (the stand-in server plays it), data sent to the game comes back as
 * game data, and every other call is kept in "received" as what reached the game.
 */
package standin.plugin.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.entity.AudioChannelTypeEnum;
import com.eldanex.bridge.entity.GenericMethodEnum;
import com.eldanex.bridge.entity.MeasureSpeedConfigEnum;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.bridge.listener.CheckPlayPerformanceListener;
import com.eldanex.bridge.listener.DownloadWithPlayListener;
import com.eldanex.bridge.listener.IWeChatFunCallback;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;
import com.obrevo.solid.abs.IWeChatFactor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInGame implements WLCGGame {

    /** Each call that reached the game, as "name:arg,arg". */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** The data the client sent to the game, in order. */
    public final List<byte[]> data = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String baseUrl;
    private volatile String tenantKey;
    private volatile String session;
    private volatile WLCGListener listener;
    private int bitrate;
    private int fps;

    interface Answer {
        void on(int code, String text);
    }

    /** The listener of the game started last, for what the game itself tells the player (kick, statistics, reconnect). */
    public WLCGListener listener() {
        return listener;
    }

    private void record(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? ":" : ",").append(args[i]);
        }
        received.add(line.toString());
    }

    private static Answer answer(ResultCallBackListener listener) {
        return (code, text) -> {
            if (code == 200) {
                listener.success(text);
            } else {
                listener.error(code, text);
            }
        };
    }

    /** POSTs the form to the game platform's server on a worker thread; the answer comes on the main thread. */
    private void request(String path, Map<String, String> form, Answer answer) {
        final String base = baseUrl;
        new Thread(() -> {
            int code;
            String text;
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : form.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(e.getKey()).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                }
                text = bytes.toString("UTF-8");
            } catch (Exception e) {
                code = -1;
                text = String.valueOf(e);
            }
            final int c = code;
            final String t = text;
            main.post(() -> answer.on(c, t));
        }, "standin-game-http").start();
    }

    @Override
    public void init(Application application, String accessKey, String secretKey) {
        record("init", application, accessKey, secretKey);
    }

    @Override
    public void init(String deviceId, Application application, String accessKey, String secretKey) {
        this.baseUrl = deviceId;
        this.tenantKey = accessKey;
        record("init", deviceId, accessKey);
    }

    @Override
    public void startGame(Activity context, FrameLayout zennoRioView, StartGameEntity inputEntity, WLCGListener listener) {
        this.listener = listener;
        record("startGame", inputEntity.getSdkMsg());
        Map<String, String> body = new LinkedHashMap<>();
        body.put("tenantKey", tenantKey);
        body.put("userId", inputEntity.getOnlineUserId());
        body.put("sdkMsg", inputEntity.getSdkMsg());
        request("/game/start", body, (code, text) -> {
            if (this.listener != listener) {
                return;
            }
            if (code == 200) {
                session = text;
                listener.startGameInfo(1000, text);
                listener.startGameScreen();
            } else {
                listener.startGameError(code, "start game failed", text);
            }
        });
    }

    @Override
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
        record("setBitrate", bitrate);
    }

    @Override
    public String setBitrateByLevel(int bitrate) {
        record("setBitrateByLevel", bitrate);
        return "";
    }

    @Override
    public void setDownloadWithPlay(DownloadWithPlayListener setDownloadWithPlay) {
        record("setDownloadWithPlay", setDownloadWithPlay);
    }

    @Override
    public void exitGame() {
        exitGame(false);
    }

    @Override
    public void exitGame(boolean reason) {
        record("exitGame", reason);
        if (session != null) {
            Map<String, String> body = new LinkedHashMap<>();
            body.put("session", session);
            request("/game/exit", body, (code, text) -> { });
        }
        session = null;
        listener = null;
    }

    @Override
    public void openDebug(boolean debug, int level) {
        record("openDebug", debug, level);
    }

    @Override
    public void openVibration(boolean open) {
        record("openVibration", open);
    }

    @Override
    public void openSensor(boolean open) {
        record("openSensor", open);
    }

    @Override
    public void openNewInputMethod(boolean open) {
        record("openNewInputMethod", open);
    }

    @Override
    public void autoBitrateAdjust(int mode) {
        record("autoBitrateAdjust", mode);
    }

    @Override
    public void sendHighFqDataToGame(String ext, byte[] data, int dataLen) {
        record("sendHighFqDataToGame", ext, data, dataLen);
    }

    @Override
    public void sendMSGToGame(String strData) {
        record("sendMSGToGame", strData);
        final WLCGListener l = listener;
        if (l != null) {
            main.post(() -> l.onServerMessage(new String[]{strData}));
        }
    }

    @Override
    public void setDeviceType(int devType) {
        record("setDeviceType", devType);
    }

    @Override
    public void onKeyBoardEvent(int action, int keyCode) {
        record("onKeyBoardEvent", action, keyCode);
    }

    @Override
    public void onMouseEvent(int action, int actionButton, float hsrolled, float vscrolled, float x, float y) {
        record("onMouseEvent", action, actionButton, hsrolled, vscrolled, x, y);
    }

    @Override
    public void sendCameraEncodeStream(byte[] data) {
        record("sendCameraEncodeStream", data);
    }

    @Override
    public void switchAudioChannel(boolean audioType, int action, int eventCode) {
        record("switchAudioChannel", audioType, action, eventCode);
    }

    @Override
    public void getNodeList(ResultCallBackListener listener) {
        getNodeList("", listener);
    }

    @Override
    public void getNodeList(String area, ResultCallBackListener listener) {
        record("getNodeList", area);
        Map<String, String> body = new LinkedHashMap<>();
        body.put("tenantKey", tenantKey);
        body.put("area", area);
        // the engine pings each node; here the round trip of the list request stands for every node's ping
        long sent = System.currentTimeMillis();
        Answer answer = answer(listener);
        request("/node/list", body, (code, text) -> answer.on(code, text.replace("\"pingResult\":\"\"",
                "\"pingResult\":\"" + (System.currentTimeMillis() - sent) + "\"")));
    }

    @Override
    public void getNode(ResultCallBackListener listener) {
        getNode("", listener);
    }

    @Override
    public void getNode(String userId, ResultCallBackListener listener) {
        getNode(userId, null, false, listener);
    }

    @Override
    public void getNode(String userId, MeasureSpeedConfigEnum measureSpeedConfigEnum, boolean enableAutoSwitch, ResultCallBackListener listener) {
        record("getNode", userId, measureSpeedConfigEnum, enableAutoSwitch);
        Map<String, String> body = new LinkedHashMap<>();
        body.put("tenantKey", tenantKey);
        body.put("userId", userId);
        request("/node/best", body, answer(listener));
    }

    @Override
    public void getBitrateConfig(ResultCallBackListener listener) {
        record("getBitrateConfig");
        main.post(() -> listener.success("{\"bitrate\":" + bitrate + ",\"fps\":" + fps + "}"));
    }

    @Override
    public void reStartGame() {
        record("reStartGame");
    }

    @Override
    public void reconnectServer() {
        record("reconnectServer");
    }

    @Override
    public void openTouchForSurfaceView(boolean open) {
        record("openTouchForSurfaceView", open);
    }

    @Override
    public void sendDataToGame(byte[] data, int dataLen) {
        record("sendDataToGame", dataLen);
        final WLCGListener l = listener;
        final byte[] copy = Arrays.copyOf(data, dataLen);
        this.data.add(copy);
        if (l != null) {
            main.post(() -> l.onGameData(copy));
        }
    }

    @Override
    public void sendDataToGameWithKey(String credentials, byte[] data, int dataLen) {
        record("sendDataToGameWithKey", credentials, dataLen);
        final WLCGListener l = listener;
        final byte[] copy = Arrays.copyOf(data, dataLen);
        if (l != null) {
            main.post(() -> l.onGameDataWithKey(credentials, copy));
        }
    }

    @Override
    public void enableLowDelayAudio(boolean audioMode) {
        record("enableLowDelayAudio", audioMode);
    }

    @Override
    public void defaultOnGenericMotionEvent(MotionEvent event) {
        record("defaultOnGenericMotionEvent", event);
    }

    @Override
    public void defaultOnKeyUp(int keyCode, KeyEvent event) {
        record("defaultOnKeyUp", keyCode, event);
    }

    @Override
    public void defaultOnKeyDown(int keyCode, KeyEvent event) {
        record("defaultOnKeyDown", keyCode, event);
    }

    @Override
    public void onPause() {
        record("onPause");
    }

    @Override
    public void onResume() {
        record("onResume");
    }

    @Override
    public void setPluginDecoderWhiteList(String modelList) {
        record("setPluginDecoderWhiteList", modelList);
    }

    @Override
    public void setCursorMode(int cursorMode) {
        record("setCursorMode", cursorMode);
    }

    @Override
    public String getBizData() {
        return "{\"session\":\"" + (session == null ? "" : session) + "\"}";
    }

    @Override
    public String getExtData() {
        return "";
    }

    @Override
    public void setReceiveDateTime(Context context, int delaytime) {
        record("setReceiveDateTime", context, delaytime);
    }

    @Override
    public void reportToPaasInPlugin(int type, String param) {
        record("reportToPaasInPlugin", type, param);
    }

    @Override
    public void openVerificationForLastGameData(boolean isOpening) {
        record("openVerificationForLastGameData", isOpening);
    }

    @Override
    public void setBitrateRange(int min, int max) {
        record("setBitrateRange", min, max);
    }

    @Override
    public void setUA(String ua) {
        record("setUA", ua);
    }

    @Override
    public void setVideoScreen(int screen) {
        record("setVideoScreen", screen);
    }

    @Override
    public void setBitrateGear(int bitrateGear) {
        record("setBitrateGear", bitrateGear);
    }

    @Override
    public void setCustomSensorParameter(double xSensorVectorRatio, double ySensorVectorRatio) {
        record("setCustomSensorParameter", xSensorVectorRatio, ySensorVectorRatio);
    }

    @Override
    public int getMediaCodecType() {
        return -1;
    }

    @Override
    public void setAudioChannelType(AudioChannelTypeEnum channelType) {
        record("setAudioChannelType", channelType);
    }

    @Override
    public void customOperatorForType(String operatorType) {
        record("customOperatorForType", operatorType);
    }

    @Override
    public void sendAudioPCMDataToGame(short[] pcmVoiceData) {
        record("sendAudioPCMDataToGame", pcmVoiceData);
    }

    @Override
    public void sendStrToClipboard(String clipPadString) {
        record("sendStrToClipboard", clipPadString);
    }

    @Override
    public void setCameraEncodeConfig(String cameraEncodeConfig) {
        record("setCameraEncodeConfig", cameraEncodeConfig);
    }

    @Override
    public void switchDataRetransmission(boolean isReplay) {
        record("switchDataRetransmission", isReplay);
    }

    @Override
    public void setGameResolution(int width, int height) {
        record("setGameResolution", width, height);
    }

    @Override
    public void setVideoArea(short top, short left, short bottom, short right) {
        record("setVideoArea", top, left, bottom, right);
    }

    @Override
    public void switchForwardErrorCorrection(boolean in) {
        record("switchForwardErrorCorrection", in);
    }

    @Override
    public void genericMethod(GenericMethodEnum networkType, String jsonParams) {
        record("genericMethod", networkType, jsonParams);
    }

    @Override
    public void setGamePadUserIndex(int userid) {
        record("setGamePadUserIndex", userid);
    }

    @Override
    public void setFps(int fps) {
        this.fps = fps;
        record("setFps", fps);
    }

    @Override
    public void openAutoReconnectServer(boolean autoReconnect) {
        record("openAutoReconnectServer", autoReconnect);
    }

    @Override
    public void openAutoReconnectServer(boolean autoReconnect, int delayTime, int reconnectTimes) {
        record("openAutoReconnectServer", autoReconnect, delayTime, reconnectTimes);
    }

    @Override
    public void setOAID(String oaid) {
        record("setOAID", oaid);
    }

    @Override
    public void onGamePadAxis(int seatId, int keyCode, int value, int flag) {
        record("onGamePadAxis", seatId, keyCode, value, flag);
    }

    @Override
    public void onGamePadButton(int seatId, int keyCode, int keyEvent) {
        record("onGamePadButton", seatId, keyCode, keyEvent);
    }

    @Override
    public void extraSetMethod(int key, boolean value, ResultCallBackListener listener) {
        record("extraSetMethod", key, value, listener);
        main.post(() -> listener.success(""));
    }

    @Override
    public void extraSetMethod(int key, int value, ResultCallBackListener listener) {
        record("extraSetMethod", key, value, listener);
        main.post(() -> listener.success(""));
    }

    @Override
    public void extraSetMethod(int key, String value, ResultCallBackListener listener) {
        record("extraSetMethod", key, value, listener);
        main.post(() -> listener.success(""));
    }

    @Override
    public void extraGetMethod(ResultCallBackListener listener) {
        record("extraGetMethod");
        main.post(() -> listener.success(getBizData()));
    }

    @Override
    public void setAVLagThreshold(int thresholdMS, int lagTime) {
        record("setAVLagThreshold", thresholdMS, lagTime);
    }

    @Override
    public void setAVLagThreshold(int packageCount) {
        record("setAVLagThreshold", packageCount);
    }

    @Override
    public void checkHevcPlayPerformance(Activity context, boolean useHevc, CheckPlayPerformanceListener checkPlayPerformanceListener) {
        record("checkHevcPlayPerformance", context, useHevc);
    }

    @Override
    public void keepAliveForGame() {
        record("keepAliveForGame");
        if (session != null) {
            Map<String, String> body = new LinkedHashMap<>();
            body.put("session", session);
            request("/game/keepalive", body, (code, text) -> { });
        }
    }

    @Override
    public String getSdkPluginVersion() {
        return "1.0.1";
    }

    @Override
    public void onCustomMouseEvent(int dx, int dy, int code, int type) {
        record("onCustomMouseEvent", dx, dy, code, type);
    }

    @Override
    public void setWeChatFunCallback(IWeChatFactor mWeChatFunImpl, IWeChatFunCallback iWeChatFunCallback) {
        record("setWeChatFunCallback", mWeChatFunImpl, iWeChatFunCallback);
    }

    @Override
    public boolean isUDPConnected() {
        return session != null;
    }

    @Override
    public void onCustomTouchEvent(MotionEvent event) {
        record("onCustomTouchEvent", event);
    }
}
