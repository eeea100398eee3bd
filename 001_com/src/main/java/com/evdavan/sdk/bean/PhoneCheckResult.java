/*
 * Carries one server flag saying whether the checked phone's account has a password; the field
 * defaults to false when absent.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: PhoneCheckResult. */
public class PhoneCheckResult {
    @Expose private boolean hasPassword;

    public boolean hasPassword() { return hasPassword; }
    public void setHasPassword(boolean hasPassword) { this.hasPassword = hasPassword; }
}
