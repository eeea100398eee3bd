/*
 * Carries a forum user's profile, with a getter and setter for each field: name, group, several
 * times held as plain strings, and a list of credit entries. Times are not parsed here, so any
 * sorting or formatting of registerTime, lastVisitTime, lastPublishTime or onlineTime happens in
 * the caller.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: ForumProfile. */
public class ForumProfile {
    @Expose private String name;
    @Expose private String userGroup;
    @Expose private String registerTime;
    @Expose private String lastVisitTime;
    @Expose private String lastPublishTime;
    @Expose private String onlineTime;
    /**
     * Declared as ArrayList rather than List, so setCredits accepts only an ArrayList and Gson
     * builds an ArrayList when reading; the list is null when absent.
     */
    @Expose private java.util.ArrayList<CreditInfo> credits;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUserGroup() { return userGroup; }
    public void setUserGroup(String userGroup) { this.userGroup = userGroup; }
    public String getRegisterTime() { return registerTime; }
    public void setRegisterTime(String registerTime) { this.registerTime = registerTime; }
    public String getLastVisitTime() { return lastVisitTime; }
    public void setLastVisitTime(String lastVisitTime) { this.lastVisitTime = lastVisitTime; }
    public String getLastPublishTime() { return lastPublishTime; }
    public void setLastPublishTime(String lastPublishTime) { this.lastPublishTime = lastPublishTime; }
    public String getOnlineTime() { return onlineTime; }
    public void setOnlineTime(String onlineTime) { this.onlineTime = onlineTime; }
    public java.util.ArrayList<CreditInfo> getCredits() { return credits; }
    public void setCredits(java.util.ArrayList<CreditInfo> credits) { this.credits = credits; }
}
