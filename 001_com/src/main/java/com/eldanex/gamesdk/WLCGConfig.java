/*
 * Exposes the cloud-game SDK as one static entry point: each public method hands its arguments to
 * the shared ZennoRioService singleton and returns that object's result where there is one. Most
 * calls map to a like-named service method. A group of settings (GPS data, soft-keyboard
 * listening, cloud input method actions, super resolution, screen adaptation, input method height)
 * instead goes through the single genericMethod call, keyed by a GenericMethodEnum constant with
 * the value turned into a string. Loading the class registers a URL configuration and builds the
 * log tag. No call order is checked here.
 */
package com.eldanex.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.obrevo.solid.abs.IWeChatFactor;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.bridge.entity.AudioChannelTypeEnum;
import com.eldanex.bridge.entity.GenericMethodEnum;
import com.eldanex.bridge.entity.MeasureSpeedConfigEnum;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.bridge.listener.CheckPlayPerformanceListener;
import com.eldanex.bridge.listener.DownloadWithPlayListener;
import com.eldanex.bridge.listener.IWeChatFunCallback;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import app.plugin.api.ServiceMarker;
import app.plugin.impl.ObreVoUrlConfig;

/**
 * WLCGConfig 引导类
 */
public class WLCGConfig {

    /**
     * Every method in this class only forwards to ZennoRioService.getInstance(). The class keeps
     * no state of its own besides this tag.
     */
    public final static String TAG;

    // The service is registered before the log tag is built.
    static {
        // Java runs this block once, when the class is first initialized, so the ObreVoUrlConfig
        // instance is registered under the ServiceMarker key before any static method of this
        // class executes.
        WLCGProtocolService.registerService(ServiceMarker.class, new ObreVoUrlConfig());
        // TAG is a blank static final, so it must be assigned exactly once here; the plugin tag
        // utility builds it from the literal class name.
        TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG( "WLCGConfig");
    }
    /**
     * 1、WLCG init 初始化方法
     * listener 用于插件安装流程回调
     */

    static public void init(String appid, Application application, String appKey, String pluginPath, WLPluginInstallListener listener) {
        // Argument order changes on the way through: the service takes the Application first and
        // the app id second.
        ZennoRioService.getInstance().init(application, appid, appKey, pluginPath, listener);
    }

    /**
     * 2、WLCG autoUpdate 插件自动升级
     *
     * @param update 为true 自动升级插件，false不自动升级
     */
    static public void setPluginAutoUpdate(boolean update) {
        ZennoRioService.getInstance().setPluginAutoUpdate(update);
    }

    /**
     * 3.返回插件版本信息
     */

    static public String getGamePluginSDKVersion() {
        return ZennoRioService.getInstance().getGamePluginSDKVersion();
    }

    /**
     * A second version string comes from its own service method; this class neither combines nor
     * compares it with the first.
     */
    static public String getGamePluginSDKVersion2() {
        return ZennoRioService.getInstance().getGamePluginSDKVersion2();
    }

    static public int getGamePluginSDKVersionCode() {
        return ZennoRioService.getInstance().getGamePluginSDKVersionCode();
    }

    /**
     * The base version code comes from a separate service call, apart from the plugin version code
     * above.
     */
    static public int getGamePluginSDKBaseVersionCode() {
        return ZennoRioService.getInstance().getGamePluginSDKBaseVersionCode();
    }

    /**
     * 4.自定义更新插件
     */

    static public void updatePlugin(WLUpdateBase update, WLPluginUpdateListener listener) {
        // The update description and listener are passed exactly as given, null included; the
        // outcome arrives on the listener, not as a return value.
        ZennoRioService.getInstance().updatePlugin(update, listener);
    }

    /**
     * 5.调用者自定设置云侧配置：设备宽高
     */

    static public void setGameResolution(int width, int height) {
        // No range check is done here, so zero or negative sizes reach the service as they are.
        ZennoRioService.getInstance().setGameResolution(width, height);
    }


    /**
     * 6.调用者自定设置游戏侧配置：画面方向
     */
    static public void setVideoScreen(int screenState) {
        ZennoRioService.getInstance().setVideoScreen(screenState);
    }


    /**
     * 7.调用者自定设置游戏侧配置：画面区域
     */
    static public void setVideoArea(short startx, short starty, short width, short height) {
        // Coordinates are shorts, so callers holding ints must cast; a value past 32767 wraps, for
        // example (short) 40000 becomes -25536.
        ZennoRioService.getInstance().setVideoArea(startx, starty, width, height);
    }


    /**
     * 8.调用者自定设置游戏侧配置：gamePadUserIndex
     */
    static public void setGamePadUserIndex(int gamePadUserIndex) {
        ZennoRioService.getInstance().setGamePadUserIndex(gamePadUserIndex);
    }


    /**
     * 9.调用者自定设置游戏侧配置：鼠标指针类型
     */
    static public void setCursorMode(int cursorMode) {
        ZennoRioService.getInstance().setCursorMode(cursorMode);
    }

    /**
     * Registers the download-while-playing listener with the service; nothing is stored in this
     * class.
     */
    static public void setDownloadWithPlay(DownloadWithPlayListener listener){
        ZennoRioService.getInstance().setDownloadWithPlay(listener);
    }

    /**
     * 10.配置应用环境
     */
    static public void setAppEnv(String appEnv) {
        ZennoRioService.getInstance().setAppEnv(appEnv);
    }

    /**
     * 11.配置设备ID
     */
    static public void setAppDeviceId(String appDeviceId) {
        ZennoRioService.getInstance().setAppDeviceId(appDeviceId);
    }

    /**
     * 12.配置单次收包超时
     */
    static public void setReceiveDateTime(int timeout) {
        // No unit conversion or bounds check happens here; the int goes through unchanged.
        ZennoRioService.getInstance().setReceiveDateTime(timeout);
    }

    /**
     * 13.配置custom传感器参数
     */
    static public void setCustomSensorParameter(double rockX, double rockY) {
        // Both stick parameters are doubles and pass through without scaling.
        ZennoRioService.getInstance().setCustomSensorParameter(rockX, rockY);
    }

    /**
     * 14.返回插件容器版本信息
     */

    static public String getSDKVersion() {
        // Reports the container version, which the service keeps apart from the plugin version
        // given by getGamePluginSDKVersion.
        return ZennoRioService.getInstance().getContainerSDKVersion();
    }

    static public int getSDKVersionCode() {
        return ZennoRioService.getInstance().getContainerSDKVersionCode();
    }


    /**
     * 15、配置动态码率参数
     */
    static public void setBitrateRange(int minKbps, int maxKbps) {
        // Neither bound is checked here, so a minimum larger than the maximum reaches the service
        // unchanged.
        ZennoRioService.getInstance().setBitrateRange(minKbps, maxKbps);
    }

    /**
     * 16、配置是否开启动态调节码率
     */
    static public void autoBitrateAdjust(int openTypeForOperator) {
        ZennoRioService.getInstance().autoBitrateAdjust(openTypeForOperator);
    }

    /**
     * 16、自定义运营商类型
     */
    static public void customOperatorForType(String operatorType) {
        ZennoRioService.getInstance().customOperatorForType(operatorType);
    }

    /**
     * 17、检测Hevc播放性能
     */
    static public void checkHevcPlayPerformance(Activity mContext, boolean isAutoCheck, CheckPlayPerformanceListener listener) {
        // Needs an Activity rather than any Context; the check result comes back on the listener,
        // not as a return value.
        ZennoRioService.getInstance().checkHevcPlayPerformance(mContext, isAutoCheck, listener);
    }

    /**
     * 18、配置辅助流的目标编码器类型
     */
    static public void setCameraEncodeConfig(String config) {
        ZennoRioService.getInstance().setCameraEncodeConfig(config);
    }

    /**
     * 19、向游戏发送辅助流
     */
    static public void sendCameraEncodeStream(byte[] bytes) {
        // The array reference is handed over as is, with no copy made in this method.
        ZennoRioService.getInstance().sendCameraEncodeStream(bytes);
    }

    /**
     * 20、扩展设置方法
     */
    static public void extraSetMethod(int code, String dataStr, ResultCallBackListener listener) {
        // Three overloads share one code and differ only in the Java type of the data; the
        // compiler picks among them, so passing 1 selects the int form and true the boolean form.
        ZennoRioService.getInstance().extraSetMethod(code, dataStr, listener);
    }

    static public void extraSetMethod(int code, int data, ResultCallBackListener listener) {
        ZennoRioService.getInstance().extraSetMethod(code, data, listener);
    }

    static public void extraSetMethod(int code, boolean data, ResultCallBackListener listener) {
        ZennoRioService.getInstance().extraSetMethod(code, data, listener);
    }

    /**
     * 21、获取传递前端的业务信息
     */
    static public String getBizData() {
        // Returns whatever string the service currently holds, null included.
        return ZennoRioService.getInstance().getBizData();
    }

    /**
     * 22、获取传递前端的扩展业务信息
     */
    static public String getExtData() {
        return ZennoRioService.getInstance().getExtData();
    }

    /**
     * 23、获取云游戏节点
     */

    static public void getNode(ResultCallBackListener listener) {
        // The three getNode overloads call three different service methods; a lone String argument
        // selects the ykey form below.
        ZennoRioService.getInstance().getNode(listener);
    }

    /**
     * 24、获取节点列表
     */
    static public void getNodeList(ResultCallBackListener listener) {
        ZennoRioService.getInstance().getNodeList(listener);
    }

    /**
     * 25、开启自动重连
     */

    static public void openAutoReconnectServer(boolean open) {
        ZennoRioService.getInstance().openAutoReconnectServer(open);
    }

    /**
     * Unlike the one-argument form, this one supplies the retry count and interval explicitly.
     */
    static public void openAutoReconnectServer(boolean open, int reconnectCount, int reconnectInterval) {
        ZennoRioService.getInstance().openAutoReconnectServer(open, reconnectCount, reconnectInterval);
    }

    /**
     * 26、是否采用全新键鼠输入
     */

    static public void openNewInputMethod(boolean newKeyBoard) {
        ZennoRioService.getInstance().openNewInputMethod(newKeyBoard);
    }

    /**
     * 27、键盘输入
     */

    static public void onKeyBoardEvent(int action, int keyCode) {
        // The action comes before the key code in this method and in the forwarded call.
        ZennoRioService.getInstance().onKeyBoardEvent(action, keyCode);
    }

    /**
     * 28、鼠标事件
     */
    static public void onMouseEventKeyCode(int keyCode, int action, float x, float y, float dx, float dy) {
        // The deltas dx and dy go ahead of the absolute x and y in the forwarded call, so its
        // argument order differs from this method's own parameter list.
        ZennoRioService.getInstance().onMouseEvent(keyCode, action, dx, dy, x, y);
    }

    /**
     * 28、发送数据给游戏
     */

    static public void sendDataToGame(byte[] byteArray, int type) {
        // The plain, keyed and high-frequency variants each forward to their own service method
        // with the same payload and type arguments.
        ZennoRioService.getInstance().sendDataToGame(byteArray, type);
    }

    static public void sendDataToGameWithKey(String key, byte[] byteArray, int type) {
        ZennoRioService.getInstance().sendDataToGameWithKey(key, byteArray, type);
    }

    static public void sendHighFqDataToGame(String key, byte[] byteArray, int type) {
        ZennoRioService.getInstance().sendHighFqDataToGame(key, byteArray, type);
    }

    /**
     * 29、通过测速工具获取最佳节点
     */
    static public void getNode(String appId, MeasureSpeedConfigEnum measureSpeedConfigEnum, boolean isSorted, ResultCallBackListener listener) {
        ZennoRioService.getInstance().getNode(appId, measureSpeedConfigEnum, isSorted, listener);
    }

    /**
     * 30、通过ykey获取节点
     */
    static public void getNode(String ykey, ResultCallBackListener listener) {
        ZennoRioService.getInstance().getNode(ykey, listener);
    }

    /**
     * 31、获取解码器类型
     */
    static public int getMediaCodecType() {
        return ZennoRioService.getInstance().getMediaCodecType();
    }

    /**
     * 32、配置自定义OAid
     */
    static public void setOAID(String oaid) {
        ZennoRioService.getInstance().setOAID(oaid);
    }

    /**
     * 33、是否开启上次游戏数据校验
     */
    @Deprecated
    static public void openVerificationForLastGameData(boolean open) {
        // Still forwards despite the deprecation mark; callers only get a compiler warning.
        ZennoRioService.getInstance().openVerificationForLastGameData(open);
    }

    /**
     * 34、获取节点列表
     */
    static public void getNodeList(String newNodeId, ResultCallBackListener listener) {
        ZennoRioService.getInstance().getNodeList(newNodeId, listener);
    }

    /**
     * 35、设置码率档位
     */
    static public void setBitrateGear(int bitrateGear) {
        ZennoRioService.getInstance().setBitrateGear(bitrateGear);
    }

    /**
     * 36、设置码率
     */
    static public void setBitrate(int bitrate) {
        ZennoRioService.getInstance().setBitrate(bitrate);
    }

    /**
     * 获取码率配置
     */
    static public void getBitrateConfig(ResultCallBackListener listener) {
        // The configuration is delivered through the listener rather than returned.
        ZennoRioService.getInstance().getBitrateConfig(listener);
    }

    /**
     * 37、帧率配置
     */
    static public void setFps(int fps) {
        ZennoRioService.getInstance().setFps(fps);
    }

    /**
     * 私有配置方法
     *
     * @param listener
     */
    static public void extraGetMethod(ResultCallBackListener listener) {
        // Like getBitrateConfig, the data comes back on the listener.
        ZennoRioService.getInstance().extraGetMethod(listener);
    }

    /**
     * 30、配置应用包名
     */
    static public void setAppPackageName(String appPackageName) {
        ZennoRioService.getInstance().setAppPackageName(appPackageName);
    }


    /**
     * 31、设置GPS数据
     */
    static public void setGPSData(String gpsDataJson) {
        // The JSON is forwarded as the generic-method payload without parsing, so malformed text
        // is not caught here.
        ZennoRioService.getInstance().genericMethod(GenericMethodEnum.setGPSData, gpsDataJson);
    }

    /**
     * 32、SDK监听软键盘透传
     */
    static public void sdkListenIme(boolean sdkListenIme) {
        // String.valueOf turns the flag into "true" or "false", since genericMethod carries only
        // strings.
        ZennoRioService.getInstance().genericMethod(GenericMethodEnum.sdkListenIme, String.valueOf(sdkListenIme));
    }

    /**
     * 发送动作ID给云端输入法
     */
    static public void sendActionId2CloudIme(int actionId) {
        // The int is sent as its decimal text, for example 6 becomes "6".
        ZennoRioService.getInstance().genericMethod(GenericMethodEnum.sendActionId2CloudIme, String.valueOf(actionId));
    }

    /**
     * 33、设置设备类型
     */
    static public void setDeviceType(int deviceType) {
        ZennoRioService.getInstance().setDeviceType(deviceType);
    }

    /**
     * 34、默认键盘事件按下
     */
    static public void defaultOnKeyDown(int keyCode, KeyEvent event) {
        // Both the key code and the whole KeyEvent are forwarded, so the service sees the original
        // event fields.
        ZennoRioService.getInstance().defaultOnKeyDown(keyCode, event);
    }

    /**
     * 35、默认键盘事件抬起
     */
    static public void defaultOnKeyUp(int keyCode, KeyEvent event) {
        ZennoRioService.getInstance().defaultOnKeyUp(keyCode, event);
    }

    /**
     * 36、默认手机手柄事件
     */
    static public void defaultOnGenericMotionEvent(MotionEvent event) {
        ZennoRioService.getInstance().defaultOnGenericMotionEvent(event);
    }

    /**
     * 37、关闭云端输入法
     */
    static public void closeCloudIme() {
        // Sends the closeCloudIme command with an empty payload string.
        ZennoRioService.getInstance().genericMethod(GenericMethodEnum.closeCloudIme, "");
    }

    /**
     * 38、初始化超分参数
     */
    static public void initSuperResolution(String srParams) {
        // The parameter string goes to genericMethod as given, with no parsing in this method.
        ZennoRioService.getInstance().genericMethod(GenericMethodEnum.initSR, srParams);
    }

    /**
     * 39、开启/关闭超分
     */
    static public void openSuperResolution(boolean openSr) {
        // The flag becomes "true" or "false" before the generic call.
        ZennoRioService.getInstance().genericMethod(GenericMethodEnum.openSR, String.valueOf(openSr));
    }

    /**
     * 41、游戏画面是否自动适配
     */
    static public void setGameScreenAdaptation(boolean isAdaptation) {
        // Same string conversion as the other boolean generic settings.
        ZennoRioService.getInstance().genericMethod(GenericMethodEnum.gameScreenAdaptation, String.valueOf(isAdaptation));
    }

    /**
     * 41、是否开启SurfaceView触摸
     */
    static public void openTouchForSurfaceView(boolean open) {
        ZennoRioService.getInstance().openTouchForSurfaceView(open);
    }

    /**
     * 开启调试
     */
    static public void openDebug(boolean debug) {
        // Uses Log.VERBOSE, the most detailed Android log priority, as the default level.
        openDebug(debug, Log.VERBOSE);
    }

    static public void openDebug(boolean debug, int logLevel) {
        ZennoRioService.getInstance().openDebug(debug, logLevel);
    }

    /**
     * 41、开始游戏
     *
     * @param activity
     * @param surfaceLayout
     * @param gameEntity
     * @param listener
     */
    static public void startGame(Activity activity,
                                 FrameLayout surfaceLayout,
                                 StartGameEntity gameEntity,
                                 WLCGListener listener) {
        // All four arguments, including the container layout for the video surface, pass straight
        // through.
        ZennoRioService.getInstance().startGame(activity, surfaceLayout, gameEntity, listener);
    }

    /**
     * 42、重连。
     */
    static public void reconnectServer() {
        ZennoRioService.getInstance().reconnectServer();
    }

    /**
     * 43、保活。
     * <p>
     * 在调用 {@link #startGame} 或 {@link #reconnectServer } 后，调用此方法，
     * 表示游戏保活
     */
    static public void keepAliveForGame() {
        // Takes no arguments; the javadoc's order relative to startGame or reconnectServer is not
        // checked here.
        ZennoRioService.getInstance().keepAliveForGame();
    }

    /**
     * 44、重新启动游戏
     */
    static public void reStartGame() {
        ZennoRioService.getInstance().reStartGame();
    }

    /**
     * 45、退出游戏
     */
    static public void exitGame() {
        // The no-argument form fixes state to true, so it behaves exactly like exitGame(true).
        ZennoRioService.getInstance().exitGame(true);
    }

    /**
     * 45、退出游戏
     *
     * @param state
     */
    static public void exitGame(boolean state) {
        ZennoRioService.getInstance().exitGame(state);
    }

    /**
     * 46、生命周期方法：onResume
     */
    static public void onResume() {
        // Forwards the host's lifecycle event with no added logic.
        ZennoRioService.getInstance().onResume();
    }

    /**
     * 47、生命周期方法：onPause
     */
    static public void onPause() {
        ZennoRioService.getInstance().onPause();
    }

    /**
     * 49、设置音频声道类型
     */
    static public void setAudioChannelType(AudioChannelTypeEnum Type) {
        ZennoRioService.getInstance().setAudioChannelType(Type);
    }

    /**
     * 50、切换音频声道
     */
    static public void switchAudioChannel(boolean isOn, int line, int column) {
        // The on flag and the line and column values pass through unvalidated.
        ZennoRioService.getInstance().switchAudioChannel(isOn, line, column);
    }

    /**
     * 50、发送手柄按钮事件
     */
    static public void onGamePadButton(int deviceId, int keyCode, int action) {
        // Button events carry the device id so the service can tell controllers apart.
        ZennoRioService.getInstance().onGamePadButton(deviceId, keyCode, action);
    }

    /**
     * 50、发送手柄摇杆事件
     */
    static public void onGamePadAxis(int deviceId, int keyCode, int state, int action) {
        ZennoRioService.getInstance().onGamePadAxis(deviceId, keyCode, state, action);
    }

    /**
     * 50、UDP是否已连接
     */
    static public boolean isUDPConnected() {
        // Reports the service's current connection state at call time.
        return ZennoRioService.getInstance().isUDPConnected();
    }

    /**
     * 50、打开震感功能开关
     */
    static public void openVibration(boolean open) {
        ZennoRioService.getInstance().openVibration(open);
    }

    /**
     * 50、打开传感器功能开关
     */
    static public void openSensor(boolean open) {
        ZennoRioService.getInstance().openSensor(open);
    }

    /**
     * 51、设置微信功能回调
     */
    static public void setWeChatFunCallback(IWeChatFactor iWeChat, IWeChatFunCallback iWeChatFunCallback) {
        // Registers the factor and the callback together; the callback then receives events such
        // as virtual gun connect, disconnect, QR data, axis and key input.
        ZennoRioService.getInstance().setWeChatFunCallback(iWeChat, iWeChatFunCallback);
    }

    /**
     * 52、发送字符串到剪贴板
     */
    static public void sendStrToClipboard(String strData) {
        ZennoRioService.getInstance().sendStrToClipboard(strData);
    }


    /**
     * 52、发送鼠标信息
     */
    static public void onCustomMouseEvent(int dx, int dy, int dw, int vkCode) {
        // Mouse data here is four ints, unlike the float-based onMouseEventKeyCode.
        ZennoRioService.getInstance().onCustomMouseEvent(dx, dy, dw, vkCode);

    }

    /**
     * 52、发送自定义触摸信息
     *
     * @param event
     */
    static public void onCustomTouchEvent(MotionEvent event) {
        // The raw MotionEvent is handed on, not copied or converted.
        ZennoRioService.getInstance().onCustomTouchEvent(event);
    }

    /**
     * 记录AV卡顿阈值
     * maxAudioLagCount : 最大音频卡顿次数
     * maxVideoLagCount : 最大视频卡顿次数
     *
     * @param maxAudioLagCount
     * @param maxVideoLagCount
     */
    static public void setAVLagThreshold(int maxAudioLagCount, int maxVideoLagCount) {
        // Both counts go through as given; no check on zero or negative values.
        ZennoRioService.getInstance().setAVLagThreshold(maxAudioLagCount, maxVideoLagCount);
    }

    static public String setBitrateByLevel(int signalLevel) {
        // Returns the service's string result for the given signal level.
        return ZennoRioService.getInstance().setBitrateByLevel(signalLevel);
    }

    static public void setUA(String ua) {
        ZennoRioService.getInstance().setUA(ua);
    }

    /**
     * 发送消息给游戏
     */
    static public void sendMSGToGame(String msg) {
        // Forwards to the service method named sendMessageToGame.
        ZennoRioService.getInstance().sendMessageToGame(msg);
    }

    static public void sendAudioPCMDataToGame(short data[]) {
        // The samples are 16-bit shorts, handed over without copying in this method.
        ZennoRioService.getInstance().sendAudioPCMDataToGame(data);
    }

    static public void setCloudImeHeightRatio(float ratio) {
        // The float becomes decimal text, for example 0.5f becomes "0.5", before the generic call.
        ZennoRioService.getInstance().genericMethod(GenericMethodEnum.setCloudImeHeightRatio, String.valueOf(ratio));
    }
}
