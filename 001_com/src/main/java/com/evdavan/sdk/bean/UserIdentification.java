package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Real-name state of an account: name, id number, review status and the button the screen shows. */
public class UserIdentification {
    @Expose private String realName;
    @Expose private String idNumber;
    @Expose private int status;
    @Expose private short button;

    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getIdNumber() { return idNumber; }
    public void setIdNumber(String idNumber) { this.idNumber = idNumber; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public short getButton() { return button; }
}
