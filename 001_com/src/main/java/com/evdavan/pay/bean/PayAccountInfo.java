/*
 * Holds the payer handed to PayHelper.pay: userId and token are copied into the Account sent with
 * the order-create request, and the object itself is kept in PayManager while the payment runs.
 * The QR-account fields and tempAccount are plain values with no logic here.
 */
package com.evdavan.pay.bean;

/** Who pays: the platform user, and the QR-pay account the app was given. */
public class PayAccountInfo {
    private long userId;
    private String token;
    private boolean tempAccount;
    private int qrAccountPlatform;
    private int qrAccountAppId;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public boolean isTempAccount() { return tempAccount; }
    public void setTempAccount(boolean tempAccount) { this.tempAccount = tempAccount; }
    public int getQrAccountPlatform() { return qrAccountPlatform; }
    public void setQrAccountPlatform(int qrAccountPlatform) { this.qrAccountPlatform = qrAccountPlatform; }
    public int getQrAccountAppId() { return qrAccountAppId; }
    public void setQrAccountAppId(int qrAccountAppId) { this.qrAccountAppId = qrAccountAppId; }
}
