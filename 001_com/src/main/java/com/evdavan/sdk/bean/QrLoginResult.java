/*
 * Holds the server's answer for a scanned QR code. Two flags tell a login code from an auth code,
 * and the strings carry the game name, the PC app id, and the user id and token the auth refers
 * to. Every field is marked @Expose for Gson; a field the answer omits keeps false or null.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: QrLoginResult. */
public class QrLoginResult {
    @Expose private boolean loginQrCode;
    @Expose private boolean authQrCode;
    @Expose private String gameName;
    @Expose private String pcAppId;
    @Expose private String authUserId;
    @Expose private String authToken;

    public boolean isLoginQrCode() { return loginQrCode; }
    public void setLoginQrCode(boolean loginQrCode) { this.loginQrCode = loginQrCode; }
    public boolean isAuthQrCode() { return authQrCode; }
    public void setAuthQrCode(boolean authQrCode) { this.authQrCode = authQrCode; }
    public String getGameName() { return gameName; }
    public void setGameName(String gameName) { this.gameName = gameName; }
    public String getPcAppId() { return pcAppId; }
    public void setPcAppId(String pcAppId) { this.pcAppId = pcAppId; }
    public String getAuthUserId() { return authUserId; }
    public void setAuthUserId(String authUserId) { this.authUserId = authUserId; }
    public String getAuthToken() { return authToken; }
    public void setAuthToken(String authToken) { this.authToken = authToken; }
}
