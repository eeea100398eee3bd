/*
 * Holds a single token string; the field is public as well as reachable through getToken and
 * setToken.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: IdentityConfig. */
public class IdentityConfig {
    @Expose public String token;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
