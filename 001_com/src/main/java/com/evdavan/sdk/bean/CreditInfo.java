/*
 * Pairs a credit name with its integer amount, one entry of ForumProfile's credits list; credit
 * reads 0 when the JSON omits it.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: CreditInfo. */
public class CreditInfo {
    @Expose private String name;
    @Expose private int credit;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getCredit() { return credit; }
    public void setCredit(int credit) { this.credit = credit; }
}
