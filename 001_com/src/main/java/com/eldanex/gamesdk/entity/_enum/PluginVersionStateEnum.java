/*
 * Gives a plugin version switch its integer code: CLOSE is 0 and OPEN is 1.
 */
package com.eldanex.gamesdk.entity._enum;

public enum PluginVersionStateEnum {
    CLOSE(0), //关闭
    OPEN(1); //打开

    public final int value;

    PluginVersionStateEnum(int value) {
        this.value = value;
    }
}
