/*
 * Network kinds, each carrying an int code and a string meant for reporting, plus an explanation.
 * The codes run -1 to 3, in declaration order.
 */
package com.obrevo.solid.entity._enum;

import app.util.text.TextLogUtils;

public enum NetworkTypeEnum {
    /**
     * The only constant with an empty sdpMsg; the others carry a lowercase word.
     */
    NOT_CONNECTED(-1, "", "无网络"),
    CONNECTED(0, "connected", "有网络，但是不是wifi/蜂窝网络/以太网络，可能是蓝牙之类的"),
    WIFI(1, "wifi", "wifi网络"),
    MOBILE(2, "mobile", "蜂窝网络"),
    ETHERNET(3, "ethernet", "以太网络"),
    ;

    /**
     * 上报给平台的code
     */
    public final int reportValue;
    /**
     * 上报给平台的string
     */
    public final String sdpMsg;
    /**
     * 具体的chinese
     */
    public final String explain;


    NetworkTypeEnum(int reportValue, String sdpMsg, String explain) {
        this.reportValue = reportValue;
        this.sdpMsg = sdpMsg;
        this.explain = explain;
    }

    /**
     * Because toString is overridden, concatenating a constant into a string yields this field
     * dump, not "WIFI" or a similar label. Use name() when the bare constant name is needed.
     */
    @Override
    public String toString() {
        return TextLogUtils.builderOf("NetworkTypeEnum{")
                .append("reportValue=").append(reportValue)
                .append(", sdpMsg='").append(sdpMsg).append('\'')
                .append(", explain='").append(explain).append('\'')
                .append('}')
                .toString();
    }
}
