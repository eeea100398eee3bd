/*
 * Codec constants, each with an int value and a label. H264 and H264_SOFT share value 18, so only
 * the constant itself tells them apart.
 */
package com.obrevo.solid.entity._enum;

public enum CodecTypeEnum {
    H264(18, "h264编码解码"),
    H264_SOFT(18, "H264-SOFT"),
    H265(21, "h265编码解码"),
    ;
    public final int value;
    public final String desc;

    CodecTypeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }
}
