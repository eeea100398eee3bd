/*
 * Three super-resolution states whose value is -1, 0 or 1, plus a desc. No lookup from an int back
 * to a constant is defined here.
 */
package com.obrevo.solid.entity._enum;

public enum EnableSrEnum {
    CLOSE_WITH_SET_GAME_RESOLUTION(-1, "动态切分辨率，需要关闭超分"),
    DISABLE(0, "不支持超分（模型加载失败/配置出错/没有可用模型等）"),
    ENABLE(1, "模型加载成功，支持超分"),
    ;

    public final int value;
    public final String desc;
    EnableSrEnum(int enableValue, String desc) {
        this.value = enableValue;
        this.desc = desc;
    }
}
