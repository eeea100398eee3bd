/*
 * Two audio encoder constants. Their public name field holds a lowercase label, which is separate
 * from Enum.name() ("AVC", "OPUS").
 */
package com.obrevo.solid.entity._enum;

/**
 * 音频编码类型
 */
public enum AudioEncoderEnum {
    AVC("avc"),
    OPUS("opus"),
    ;

    public final String name;

    AudioEncoderEnum(String name) {
        this.name = name;
    }
}
