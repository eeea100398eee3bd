package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: CreditInfo. */
public class CreditInfo {
    @Expose private String name;
    @Expose private String credit;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCredit() { return credit; }
    public void setCredit(String credit) { this.credit = credit; }
}
