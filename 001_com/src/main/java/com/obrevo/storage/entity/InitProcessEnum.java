/*
 * Process-loading modes the SDK can be configured with, each tied to the integer read from the
 * host manifest metadata. create maps that integer back to a constant and falls back to
 * ONLY_INIT_MAIN_PROCESS.
 */
package com.obrevo.storage.entity;

import androidx.annotation.NonNull;

/**
 * sdk初始化进程
 */
public enum InitProcessEnum {
    ONLY_INIT_MAIN_PROCESS(0, "只能运行在主进程"),

    ONLY_INIT_DESIGNATE_PROCESS(1, "只能运行在指定进程"),

    INIT_MULTI_PROCESS(2, "可以运行在多进程"),

    ;
    public final int value;
    public final String explain;

    InitProcessEnum(int value, String explain) {
        this.value = value;
        this.explain = explain;
    }

    /**
     * Linear scan over the constants; for example 1 returns ONLY_INIT_DESIGNATE_PROCESS, while -1
     * or 3 return the main-only default.
     */
    public static InitProcessEnum create(int value) {
        for (InitProcessEnum initProcessEnum : values()) {
            if (initProcessEnum.value == value) {
                return initProcessEnum;
            }
        }
        return ONLY_INIT_MAIN_PROCESS;
    }

    @NonNull
    @Override
    public String toString() {
        return "InitProcessEnum{" +
                "value='" + value + '\'' +
                ", explain='" + explain + '\'' +
                '}';
    }
}
