package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Which extra checks the game asks for: mobile items (101 one-key phone check, 102 QR auth) and
 * identity items (201 face check).
 */
public class AuthConfig {
    public static class AuthItem {
        @Expose public int type;
    }

    public static class Options {
        @Expose public List<AuthItem> mobileItems;
        @Expose public List<AuthItem> identityItems;
    }

    @Expose public Options options;
}
