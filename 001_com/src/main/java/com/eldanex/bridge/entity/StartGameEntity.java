/*
 * Carries the options for starting a game as public mutable fields with matching accessors, so it
 * can be filled directly or through setters. The defaults give an empty user id, a UDP connection,
 * channel encryption on, and verification and control-client mode off, while sdkMsg starts as
 * null. The string getters return "" instead of null, which callers can rely on even after a
 * setter has stored null.
 */
package com.eldanex.bridge.entity;

import app.util.text.TextLogUtils;

/**
 * 启动游戏所需参数实体类
 */
public class StartGameEntity {
    public String sdkMsg;
    /**
     * Starts as "", but setOnlineUserId can store null, which getOnlineUserId then turns back into
     * "".
     */
    public String onlineUserId = "";
    public boolean isControlClient = false;
    public boolean openVerification = false;
    public boolean openChannelEncrypt = true;
    public ConnectTypeEnum connectType = ConnectTypeEnum.UDP;

    public ConnectTypeEnum getConnectType() {
        return connectType;
    }

    /**
     * No null check, so a null stored here is returned unchanged by getConnectType.
     */
    public void setConnectType(ConnectTypeEnum connectType) {
        this.connectType = connectType;
    }

    public String getOnlineUserId() {
        return onlineUserId == null ? "" : onlineUserId;
    }

    /**
     * Returns "" until setSdkMsg is called, because the field has no initializer.
     */
    public String getSdkMsg() {
        return sdkMsg == null ? "" : sdkMsg;
    }

    public void setOnlineUserId(String userId) {
        this.onlineUserId = userId;
    }

    public void setSdkMsg(String sdkMsg) {
        this.sdkMsg = sdkMsg;
    }

    public boolean isControlClient() {
        return isControlClient;
    }

    public void setControlClient(boolean controlClient) {
        isControlClient = controlClient;
    }

    public boolean isOpenVerification() {
        return openVerification;
    }

    public void setOpenVerification(boolean openVerification) {
        this.openVerification = openVerification;
    }

    public boolean isOpenChannelEncrypt() {
        return openChannelEncrypt;
    }

    public void setOpenChannelEncrypt(boolean openChannelEncrypt) {
        this.openChannelEncrypt = openChannelEncrypt;
    }

    /**
     * Reads the fields directly rather than through the getters, so a null is not replaced by ""
     * here; the label userId refers to onlineUserId.
     */
    @Override
    public String toString() {
        return TextLogUtils.builderOf("StartGameEntity{sdkMsg='")
                .append(sdkMsg)
                .append('\'')
                .append(", userId='")
                .append(onlineUserId)
                .append('\'')
                .append(", isControlClient=")
                .append(isControlClient)
                .append(", openVerification=")
                .append(openVerification)
                .append(", openChannelEncrypt=")
                .append(openChannelEncrypt)
                .append(", connectType=")
                .append(connectType)
                .append('}')
                .toString();
    }
}
