/*
 * Channel constants whose name field holds a mixed-case channel string, distinct from Enum.name().
 * create maps strings back to constants, with NULL as the fallback.
 */
package com.obrevo.solid.entity._enum;

import android.text.TextUtils;

public enum SdkChannelEnum {
    NULL("null"),
    MAIN("Main"),
    CLOUD_GENSHIN("CloudGenshin"),
    HUAN_TA("HuanTa"),
    COA("CoA"),
    KWAI("Kwai"),
    ;
    public final String name;

    SdkChannelEnum(String channelName) {
        this.name = channelName;
    }

    /**
     * Compares against the name field, not Enum.name(), and the comparison is case-sensitive.
     * "Main" returns MAIN, while "main" or "MAIN" returns NULL. A null argument also returns NULL,
     * because NULL's field holds the text "null", not a null reference.
     */
    public static SdkChannelEnum create(String channelName) {
        SdkChannelEnum[] values = values();
        for (SdkChannelEnum value : values) {
            if (TextUtils.equals(value.name, channelName)) {
                return value;
            }
        }
        return NULL;
    }
}
