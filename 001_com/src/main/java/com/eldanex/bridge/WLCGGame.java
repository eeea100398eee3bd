/*
 * Declares the public contract for the client side of a cloud game stream. It covers
 * initialization with access credentials, and starting a session that renders into a host
 * FrameLayout and reports state to a WLCGListener. After that it covers runtime control of
 * bitrate, frame rate, resolution, audio, sensors and reconnection. Input flows out through
 * keyboard, mouse, touch, gamepad and raw Android event methods, while byte, string and PCM
 * payloads go to the game through data methods. Queries with a void return deliver their answer
 * through a ResultCallBackListener or other listener, while getters such as getBizData,
 * getMediaCodecType and isUDPConnected answer synchronously.
 */
package com.eldanex.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.obrevo.solid.abs.IWeChatFactor;
import com.eldanex.bridge.entity.AudioChannelTypeEnum;
import com.eldanex.bridge.entity.GenericMethodEnum;
import com.eldanex.bridge.entity.MeasureSpeedConfigEnum;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.bridge.listener.CheckPlayPerformanceListener;
import com.eldanex.bridge.listener.DownloadWithPlayListener;
import com.eldanex.bridge.listener.IWeChatFunCallback;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;

/**
 * 拉流端对外接口协议
 */
public interface WLCGGame {
    /**
     * 初始化
     */
    @Deprecated
    void init(Application application, String accessKey, String secretKey);

    /**
     * Non-deprecated initializer; it takes the same credentials as the deprecated overload, plus a
     * device ID placed first.
     */
    void init(String deviceId, Application application, String accessKey, String secretKey);

    /**
     * 开始游戏
     *
     * @param context       上下文
     * @param zennoRioView 承载云游戏视频内容的view
     * @param inputEntity   启动游戏参数信息
     * @param listener      游戏状态回调
     */
    void startGame(Activity context, FrameLayout zennoRioView,
                   StartGameEntity inputEntity, WLCGListener listener);

    /**
     * 设置视频的码率
     * @param bitrate
     */
    void setBitrate(int bitrate);

    /**
     * 按档位修改码率
     *
     * @param bitrate 要修改的码率
     */
    String setBitrateByLevel(int bitrate);

    /**
     * 设置边玩边下的回调
     * 
     * @param setDownloadWithPlay 回调
     */
    void setDownloadWithPlay(DownloadWithPlayListener setDownloadWithPlay);

    /**
     * 退出云游戏
     */
    void exitGame();

    /**
     * 退出云游戏
     * @param reason 退出原因
     */
    void exitGame(boolean reason);

    /**
     * 联调日志打开
     */
    void openDebug(boolean debug, int level);

    /**
     * 开启游戏震动
     */
    void openVibration(boolean open);

    /**
     * 开启云游戏内置传感器
     *
     * @param open 是否开启
     */
    void openSensor(boolean open);

    /**
     * 开启新的输入法
     *
     * @param open true开启，false关闭
     */
    void openNewInputMethod(boolean open);

    /**
     * 开启自动码率调节
     *
     * @param mode 模式
     */
    void autoBitrateAdjust(int mode);

    /**
     * 发送高频数据给游戏
     */
    void sendHighFqDataToGame(String ext, byte[] data, int dataLen);

    /**
     * 发送消息给游戏
     *
     * @param strData
     */
    void sendMSGToGame(String strData);

    /**
     * 设置设备类型
     *
     * @param devType 设备类型
     */
    void setDeviceType(int devType);

    /**
     * Keyboard input as an action code and a key code, without a KeyEvent object; compare
     * defaultOnKeyDown and defaultOnKeyUp, which take the Android event itself.
     */
    void onKeyBoardEvent(int action, int keyCode);

    /**
     * Mouse input carrying the button, the horizontal and vertical scroll amounts, and the pointer
     * position as floats.
     */
    void onMouseEvent(int action, int actionButton, float hsrolled, float vscrolled, float x, float y);

    /**
     * Pushes camera data that is already encoded; setCameraEncodeConfig takes the encoder settings
     * as JSON.
     */
    void sendCameraEncodeStream(byte[] data);

    void switchAudioChannel(boolean audioType, int action, int eventCode);

    /**
     * Node queries return nothing directly, so the result arrives through the listener; this
     * overload takes no filter, and the next one adds an area string.
     */
    void getNodeList(ResultCallBackListener listener);

    void getNodeList(String area, ResultCallBackListener listener);

    void getNode(ResultCallBackListener listener);

    void getNode(String userId, ResultCallBackListener listener);

    /**
     * Fullest getNode overload; it adds a speed-measurement setting and an automatic-switching
     * flag to the user ID.
     */
    void getNode(String userId, MeasureSpeedConfigEnum measureSpeedConfigEnum, boolean enableAutoSwitch, ResultCallBackListener listener);

    /**
     * The bitrate configuration is likewise delivered through the listener, not returned.
     */
    void getBitrateConfig(ResultCallBackListener listener);

    void reStartGame();

    void reconnectServer();

    void openTouchForSurfaceView(boolean open);

    /**
     * The length travels separately from the array; sendDataToGameWithKey puts a key string in
     * front of the same pair.
     */
    void sendDataToGame(byte[] data, int dataLen);

    void sendDataToGameWithKey(String credentials, byte[] data, int dataLen);

    void enableLowDelayAudio(boolean audioMode);

    /**
     * These three take raw Android events and key codes, unlike the decoded onKeyBoardEvent and
     * onMouseEvent.
     */
    void defaultOnGenericMotionEvent(MotionEvent event);

    void defaultOnKeyUp(int keyCode, KeyEvent event);

    void defaultOnKeyDown(int keyCode, KeyEvent event);

    /**
     * Pause and resume hooks for the session; the interface has no start or stop pair here.
     */
    void onPause();

    void onResume();

    void setPluginDecoderWhiteList(String modelList);

    void setCursorMode(int cursorMode);

    /**
     * Synchronous string getters, unlike the queries that answer through a listener.
     */
    String getBizData();

    String getExtData();

    void setReceiveDateTime(Context context, int delaytime);

    void reportToPaasInPlugin(int type, String param);

    void openVerificationForLastGameData(boolean isOpening);

    /**
     * 设置码率范围
     * @param min 最小码率
     * @param max 最大码率
     */
    void setBitrateRange(int min, int max);

    void setUA(String ua);

    /**
     * 设置视频屏幕方向
     * @param screen 屏幕方向
     */
    void setVideoScreen(int screen);

    /**
     * Gear-based bitrate setter with no return value, while setBitrateByLevel returns a String.
     */
    void setBitrateGear(int bitrateGear);

    /**
     * 设置自定义传感器参数
     * @param xSensorVectorRatio x轴
     * @param ySensorVectorRatio y轴
     */
    void setCustomSensorParameter(double xSensorVectorRatio, double ySensorVectorRatio);

    /**
     * 获取硬解码类型
     *
     * @return 硬解码类型
     */
    int getMediaCodecType();

    /**
     * 设置游戏内的音频通道
     *
     * @param channelType 音频通道类型，对应AudioChannelTypeEnum
     */
    void setAudioChannelType(AudioChannelTypeEnum channelType);

    /**
     * 游戏内自定义的操作类型
     *
     * @param operatorType 操作类型
     */
    void customOperatorForType( String operatorType);

    /**
     * 发送语音通话数据给游戏
     *
     * @param pcmVoiceData 音频数据
     */
    void sendAudioPCMDataToGame(short[] pcmVoiceData);

    /**
     * 拷贝字符串到云手机剪贴板
     *
     * @param clipPadString 字符串
     */
    void sendStrToClipboard(String clipPadString);

    /**
     * 摄像头编码配置
     *
     * @param cameraEncodeConfig 编码json
     */
    void setCameraEncodeConfig(String cameraEncodeConfig);

    /**
     * 是否开启数据通道丢包重传
     *
     * @param isReplay true表示开启重传
     */
    void switchDataRetransmission(boolean isReplay);

    /**
     * 设置游戏分辨率
     * @param width
     * @param height
     */
    void setGameResolution(int width, int height);

    /**
     * 设置视频渲染区域
     */
    void setVideoArea(short top, short left, short bottom, short right);

    /**
     * 切换前向纠错
     */
    void switchForwardErrorCorrection(boolean in);

    /**
     * 通用方法调用
     * @param networkType 方法类型
     * @param jsonParams json参数
     */
    void genericMethod(GenericMethodEnum networkType, String jsonParams);

    /**
     * 设置默认的手柄ID
     * @param userid 手柄ID
     */
    void setGamePadUserIndex(int userid);

    /**
     * 设置帧率
     * @param fps 帧率
     */
    void setFps(int fps);

    /**
     * 是否开启自动重连
     * @param autoReconnect 是否开启
     */
    void openAutoReconnectServer(boolean autoReconnect);

    /**
     * 是否开启自动重连
     */
    void openAutoReconnectServer(boolean autoReconnect, int delayTime, int reconnectTimes);

    /**
     * 设置OAID
     */
    void setOAID(String oaid);

    /**
     * 手柄摇杆事件
     * @param seatId 席位
     */
    void onGamePadAxis(int seatId, int keyCode, int value, int flag);

    /**
     * Gamepad button counterpart of onGamePadAxis, addressed by seat ID and key code.
     */
    void onGamePadButton(int seatId, int keyCode, int keyEvent);

    /**
     * extraSetMethod is overloaded on the value type (boolean, int or String) under an int key,
     * and each overload reports through the listener; extraGetMethod takes only a listener.
     */
    void extraSetMethod(int key, boolean value, ResultCallBackListener listener);

    void extraSetMethod(int key, int value, ResultCallBackListener listener);

    void extraSetMethod(int key, String value, ResultCallBackListener listener);

    void extraGetMethod(ResultCallBackListener listener);

    /**
     * Two overloads: one takes a threshold in milliseconds and a lag time, the other a package
     * count.
     */
    void setAVLagThreshold(int thresholdMS, int lagTime);
    void setAVLagThreshold(int packageCount);

    /**
     * Checks playback performance for the given Activity, with useHevc choosing whether HEVC is
     * tested, and reports the outcome through the listener.
     */
    void checkHevcPlayPerformance(Activity context, boolean useHevc, CheckPlayPerformanceListener checkPlayPerformanceListener);

    void keepAliveForGame();
    /**
     * 获取依赖包版本
     */
    String getSdkPluginVersion();
    /**
     * Mouse input as integer deltas plus a code and a type, unlike the absolute float position
     * used by onMouseEvent.
     */
    void onCustomMouseEvent(int dx, int dy, int code, int type);
    void setWeChatFunCallback(IWeChatFactor mWeChatFunImpl, IWeChatFunCallback iWeChatFunCallback);
    /**
     * Synchronous connection-status query for the UDP transport.
     */
    boolean isUDPConnected();
    void onCustomTouchEvent(MotionEvent event);
}
