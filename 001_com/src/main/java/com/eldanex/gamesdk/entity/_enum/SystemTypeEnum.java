/*
 * Codes operating systems as strings: ANDROID is "1" and iOS is "2".
 */
package com.eldanex.gamesdk.entity._enum;

/**
 * 操作系统
 */
public enum SystemTypeEnum {
    ANDROID("1"),
    iOS("2");

    public final String value;

    SystemTypeEnum(String value) {
        this.value = value;
    }

}
