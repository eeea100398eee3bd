package com.evdavan.sdk.common;

/** Terms the login screens ask the user to accept. */
public final class Constants {
    public static final String TERMS_TYPE_PHONE = "phone";

    private Constants() {
    }
}
