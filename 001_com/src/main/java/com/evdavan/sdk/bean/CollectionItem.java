package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: CollectionItem. */
public class CollectionItem {
    @Expose private long themeId;
    @Expose private String title;

    public long getThemeId() { return themeId; }
    public void setThemeId(long themeId) { this.themeId = themeId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
