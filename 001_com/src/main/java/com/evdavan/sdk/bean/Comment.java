/*
 * Carries one forum post's data as Gson-exposed fields with getter and setter pairs: ids for the
 * post and its author, author display data, text, time, counters and a list of badge strings. No
 * method computes anything. Nothing here keeps likeCount and liked in step, so code that changes
 * one has to set the other itself.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: Comment. */
public class Comment {
    /**
     * An int id kept apart from the long postId below; the two are read and set independently.
     */
    @Expose private int pid;
    /**
     * Held as a String, not a number, so any numeric use needs parsing by the caller.
     */
    @Expose private String number;
    @Expose private long postId;
    @Expose private long authorId;
    @Expose private String authorName;
    @Expose private String avatarUrl;
    @Expose private String content;
    @Expose private String subject;
    /**
     * Kept as received, as text; no parsing or time zone handling happens here.
     */
    @Expose private String postTime;
    @Expose private int likeCount;
    @Expose private boolean liked;
    @Expose private int replyCount;
    @Expose private int viewCount;
    @Expose private String quote;
    @Expose private String tag;
    /**
     * Null rather than empty when the JSON has no badges key, so it should be iterated only after
     * a null check.
     */
    @Expose private java.util.List<String> badges;

    public int getPid() { return pid; }
    public void setPid(int pid) { this.pid = pid; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public long getPostId() { return postId; }
    public void setPostId(long postId) { this.postId = postId; }
    public long getAuthorId() { return authorId; }
    public void setAuthorId(long authorId) { this.authorId = authorId; }
    public String getAuthorName() { return authorName; }
    public void setAuthorName(String authorName) { this.authorName = authorName; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getPostTime() { return postTime; }
    public void setPostTime(String postTime) { this.postTime = postTime; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public boolean isLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public int getReplyCount() { return replyCount; }
    public void setReplyCount(int replyCount) { this.replyCount = replyCount; }
    public int getViewCount() { return viewCount; }
    public void setViewCount(int viewCount) { this.viewCount = viewCount; }
    public String getQuote() { return quote; }
    public void setQuote(String quote) { this.quote = quote; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public java.util.List<String> getBadges() { return badges; }
    public void setBadges(java.util.List<String> badges) { this.badges = badges; }
}
