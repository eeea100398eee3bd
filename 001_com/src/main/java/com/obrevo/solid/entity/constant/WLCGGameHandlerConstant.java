/*
 * Integer message codes. Interface fields are implicitly public static final, so each code is a
 * compile-time constant copied into the code that uses it. A changed value therefore reaches
 * callers only after they are recompiled. The codes are sparse and all distinct, so a new one must
 * avoid every existing value.
 */
package com.obrevo.solid.entity.constant;

public interface WLCGGameHandlerConstant {
    /**
     * 游戏启动成功
     */
    int START_GAME_SCREEN = 19;
    /**
     * 控制UI
     */
    int SHOW_CONFIG_VIEW = 23;
    /**
     * 服务器返回的游戏统计数据
     */
    int GAME_STATISTICS_DATA = 24;

    int CREATE_VIDEO_DECODER_ERROR = 26;


    /**
     * 收到游戏消息数据handler
     */
    int MSG_FROM_GAME = 27;
    /**
     * 收到游戏消息数据handler附带Key
     */
    int MSG_FROM_GAME_WITH_KEY = 28;
    /**
     * 游戏震动handler
     */
    int GAME_VIBRATION = 30;
    /**
     * 游戏鼠标光标handler
     */
    int RECEIVE_GAME_MOUSE_CURSOR = 35;
    /**
     * 游戏鼠标光标POS handler
     */
    int RECEIVE_GAME_MOUSE_CURSOR_POS = 36;
    /**
     * 自动切换鼠标手柄模式
     */
    int AUTO_SWITCH_GAMEPAD_MOUSE = 44;
    /**
     * 开始启动游戏信息
     */
    int SEND_TO_START_GAME_INFO = 100;
    /**
     * 开始启动游戏失败
     */
    int SEND_TO_START_GAME_ERROR = 101;
}
