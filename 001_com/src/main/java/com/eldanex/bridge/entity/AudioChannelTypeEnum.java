/*
 * Enumerates the two destinations for audio data, each pairing a numeric value with a Chinese
 * explanation that toString prints.
 */
package com.eldanex.bridge.entity;

import app.util.text.TextLogUtils;

public enum AudioChannelTypeEnum {

    UE(0, "发送音频数据到UE插件"),

    VIRTUAL_MIC(1, "发送音频数据到Arm板卡虚拟麦克风");

    /**
     * Integer code, 0 for UE and 1 for VIRTUAL_MIC, stored separately from the ordinal.
     */
    public final int value;

    public final String explain;

    AudioChannelTypeEnum(int value, String explain) {
        this.value = value;
        this.explain = explain;
    }

    @Override
    public String toString() {
        return TextLogUtils.builderOf("AudioChannelTypeEnum{value=")
                .append(value)
                .append(", explain='")
                .append(explain)
                .append('\'')
                .append('}')
                .toString();
    }
}
