/*
 * Holds a list of MessageType entries and a long lastTime from JSON; notifications is null when
 * absent, and lastTime then reads 0. lastTime is kept as a raw number, not converted to a date.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: NotificationList. */
public class NotificationList {
    @Expose private java.util.List<MessageType> notifications;
    @Expose private long lastTime;

    public java.util.List<MessageType> getNotifications() { return notifications; }
    public void setNotifications(java.util.List<MessageType> notifications) { this.notifications = notifications; }
    public long getLastTime() { return lastTime; }
    public void setLastTime(long lastTime) { this.lastTime = lastTime; }
}
