/*
 * Holds one notification category: an int type, its title and content text, and an icon URL, each
 * with a getter and setter; NotificationList carries a list of these.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: MessageType. */
public class MessageType {
    @Expose private int type;
    @Expose private String title;
    @Expose private String content;
    @Expose private String iconUrl;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
}
