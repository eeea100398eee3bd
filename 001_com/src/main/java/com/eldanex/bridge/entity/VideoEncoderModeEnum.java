/*
 * Names two video bitrate encoding modes with integer codes 1 and 2.
 */
package com.eldanex.bridge.entity;

public enum VideoEncoderModeEnum {
    /**
     * 恒定比特率编码，1
     */
    CBR(1),

    /**
     * 约束的可变比特率编码 2
     */
    CVBR(2);

    public final int value;

    VideoEncoderModeEnum(int value) {
        this.value = value;
    }

    /**
     * Unlike the generated valueOf(String), this overload returns null for any code other than 1
     * or 2, such as 0.
     */
    public static VideoEncoderModeEnum valueOf(int value) {
        if (value == 1) {
            return CBR;
        } else if (value == 2) {
            return CVBR;
        } else {
            return null;
        }
    }
}
