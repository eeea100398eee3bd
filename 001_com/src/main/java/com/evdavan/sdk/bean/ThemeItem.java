/*
 * Carries one forum thread as a list shows it: id, title, author name and avatar, publish time,
 * view and comment counts, an integer highlight code and four flags (top, essence, hot, closed).
 * Every field is Gson-exposed with a plain getter and setter, and Theme extends this class to add
 * a time and parcelling. Absent numbers read as 0 and absent flags as false.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: ThemeItem. */
public class ThemeItem {
    /**
     * An int, which Theme parcels with writeInt and readInt; widening it would mean changing both
     * of those calls.
     */
    @Expose private int id;
    @Expose private String title;
    @Expose private String authorName;
    @Expose private String avatarUrl;
    @Expose private long publishTime;
    @Expose private int viewCount;
    @Expose private int commentCount;
    /**
     * An integer code rather than a flag; its values are set by the server.
     */
    @Expose private int highlight;
    @Expose private boolean top;
    @Expose private boolean essence;
    @Expose private boolean hot;
    @Expose private boolean closed;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuthorName() { return authorName; }
    public void setAuthorName(String authorName) { this.authorName = authorName; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public long getPublishTime() { return publishTime; }
    public void setPublishTime(long publishTime) { this.publishTime = publishTime; }
    public int getViewCount() { return viewCount; }
    public void setViewCount(int viewCount) { this.viewCount = viewCount; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public int getHighlight() { return highlight; }
    public void setHighlight(int highlight) { this.highlight = highlight; }
    public boolean isTop() { return top; }
    public void setTop(boolean top) { this.top = top; }
    public boolean isEssence() { return essence; }
    public void setEssence(boolean essence) { this.essence = essence; }
    public boolean isHot() { return hot; }
    public void setHot(boolean hot) { this.hot = hot; }
    public boolean isClosed() { return closed; }
    public void setClosed(boolean closed) { this.closed = closed; }
}
