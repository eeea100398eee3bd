/*
 * Holds the user's settings as one server string, with a plain getter and setter.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: UserSettings. */
public class UserSettings {
    @Expose private String settings;

    public String getSettings() { return settings; }
    public void setSettings(String settings) { this.settings = settings; }
}
