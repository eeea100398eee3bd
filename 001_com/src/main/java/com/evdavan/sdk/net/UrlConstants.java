package com.evdavan.sdk.net;

/** The forum's base; its thread links start with it. Read from "url.bbs.example". */
public final class UrlConstants {
    public static final String URL_BASE = System.getProperty("url.bbs.example", "https://bbs.example");

    private UrlConstants() {
    }
}
