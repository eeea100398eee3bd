/*
 * Maps scheme-type strings to the known game kinds, each carrying a descriptive label.
 */
package com.obrevo.utils.prototol;

import android.text.TextUtils;

public enum GameSchemeEnum {
    UNKNOW_GAME_SCHEME("unknow_game", "未知的游戏类型"),
    ARM_GAME("arm_ks", "arm游戏"),
    X86_GAME("x86", "x86游戏");

    GameSchemeEnum(String schemeType, String desc) {
        this.schemeType = schemeType;
        this.desc = desc;
    }

    public String schemeType;
    public String desc;

    /**
     * Linear search that compares strings with TextUtils.equals. A null or unmatched input returns
     * UNKNOW_GAME_SCHEME; "x86" gives X86_GAME, but "X86" does not.
     */
    public static GameSchemeEnum create(String schemeType) {
        GameSchemeEnum[] values = GameSchemeEnum.values();
        for (GameSchemeEnum e : values
        ) {
            if (TextUtils.equals(e.schemeType, schemeType)) {
                return e;
            }
        }
        return UNKNOW_GAME_SCHEME;
    }

    /**
     * The fields are public and mutable, so both getters turn a null into an empty string.
     */
    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public String getSchemeType() {
        return schemeType == null ? "" : schemeType;
    }
}
