package com.eldanex.bridge.listener;

/**
 * IWeChatFunCallback 微信虚拟枪回调
 *
 * <p>
 * 微信虚拟枪切换鼠标 <br/>
 * 微信虚拟枪设备连接结果 <br/>
 * 获取微信二维码内容
 */
public interface IWeChatFunCallback {
    /**
     * 切换鼠标
     *
     * @param status true：开启鼠标 ， false：关闭鼠标
     */
    void onGamePadSwitchMouse(boolean status, String extra);

    /**
     * 微信虚拟枪连接回调
     */
    void onVirtualConnect(int code, String message, String extra);

    /**
     * 微信虚拟枪断开时触发
     */
    void onVirtualDisConnect(int code, String message, String extra);

    /**
     * 微信虚拟枪二维码
     */
    void onWechatVirtualQrData(String extra);

    /**
     * 微信虚拟枪摇杆传输的数据
     */
    void onVirtualGamePadAxisEvent(int leftRight, int upDown, int trigger, int reserved);

    /**
     * 微信虚拟枪手柄按钮回调
     */
    void onVirtualGamePadOnkKey(int keyCode, int action, int status);
}
