/*
 * Chooses what a speed test measures: ping and bandwidth (0), ping only (1) or bandwidth only (2).
 */
package com.eldanex.bridge.entity;

public enum MeasureSpeedConfigEnum {

    ALL("调用测速接口时ping值跟带宽都进行测试", 0),
    ONLY_PING("调用测速接口时只测ping值", 1),
    ONLY_BANDWIDTH("调用测速接口时只测网络带宽", 2);

    public final String str;
    public final int number;

    MeasureSpeedConfigEnum(String str, int number) {
        this.str = str;
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public String getStr() {
        return str;
    }

    /**
     * Returns the constant name, e.g. ONLY_PING, not the description or number.
     */
    @Override
    public String toString() {
        return this.name();
    }
}
