/*
 * CPU models matched by a cpuType string. Each carries an int value (other is -100, the rest 0 to
 * 3) and a desc. create resolves strings to constants and falls back to other.
 */
package com.obrevo.solid.entity._enum;

import android.text.TextUtils;

public enum SRCpuEnum {
    other(-100, "null", "其他cpu"),
    _888(0, "qcom-888", "骁龙888"),
    _8gen1(1, "qcom-8gen1", "骁龙8gen1"),
    _8gen2(2, "qcom-8gen2", "骁龙8gen2"),
    _8gen3(3, "qcom-8gen3", "骁龙8gen3"),
    ;
    public final int value;
    public final String cpuType;
    public final String desc;

    SRCpuEnum(int value, String cpuType, String desc) {
        this.value = value;
        this.cpuType = cpuType;
        this.desc = desc;
    }

    /**
     * Linear, case-sensitive scan in declaration order. Any string matching no cpuType, and null
     * too, returns other. A null input does not match other's cpuType, because that field holds
     * the four-letter text "null" rather than a null reference.
     */
    public static SRCpuEnum create(String cpuType) {
        SRCpuEnum[] values = values();
        for (SRCpuEnum value : values) {
            if (TextUtils.equals(cpuType, value.cpuType)) {
                return value;
            }
        }
        return other;
    }
}
