/*
 * Carries a role's integer service level and a URL from the server, each with a plain getter and
 * setter.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: RoleInfo. */
public class RoleInfo {
    @Expose private int serviceLevel;
    @Expose private String url;

    public int getServiceLevel() { return serviceLevel; }
    public void setServiceLevel(int serviceLevel) { this.serviceLevel = serviceLevel; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
