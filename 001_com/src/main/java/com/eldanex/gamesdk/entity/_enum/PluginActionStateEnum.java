/*
 * Maps the three outcomes of a plugin action to fixed integer codes 0, 1 and 2.
 */
package com.eldanex.gamesdk.entity._enum;

/**
 * 插件处理状态值
 */
public enum PluginActionStateEnum {
    NONE(0), //没有
    SUCCESS(1), //成功
    FAIL(2); //失败

    public final int value;

    PluginActionStateEnum(int value) {
        this.value = value;
    }
}
