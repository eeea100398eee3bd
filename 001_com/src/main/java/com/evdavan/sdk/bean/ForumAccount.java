/*
 * Holds a list of Section entries and a long forumId from JSON; sections is null when absent, and
 * forumId then reads 0.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: ForumAccount. */
public class ForumAccount {
    @Expose private java.util.List<Section> sections;
    @Expose private long forumId;

    public java.util.List<Section> getSections() { return sections; }
    public void setSections(java.util.List<Section> sections) { this.sections = sections; }
    public long getForumId() { return forumId; }
    public void setForumId(long forumId) { this.forumId = forumId; }
}
