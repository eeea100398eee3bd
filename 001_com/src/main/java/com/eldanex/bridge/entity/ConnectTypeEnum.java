/*
 * Enumerates the connection transport, TCP with value 0 or UDP with value 1, each with an
 * explanation string; the TCP explanation recommends UDP instead.
 */
package com.eldanex.bridge.entity;

import app.util.text.TextLogUtils;

public enum  ConnectTypeEnum {
    TCP(0, "TCP连接，建议使用UDP"),
    UDP(1,"UDP连接");

    public final int value;
    public final String explain;


    ConnectTypeEnum(int value, String explain) {
        this.value = value;
        this.explain = explain;
    }

    /**
     * Both constants pass non-null explanations, so the null guard returns the stored text in
     * every current case.
     */
    public String getExplain() {
        return explain == null ? "" : explain;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return TextLogUtils.builderOf("ConnectTypeEnum{value=")
                .append(value)
                .append(", explain='")
                .append(explain)
                .append('\'')
                .append('}')
                .toString();
    }
}
