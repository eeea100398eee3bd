/*
 * Holds a thread's detail page: the regular comment list, a separate list of wonderful comments, a
 * base comment and the comment count. Each field is Gson-exposed; lists the server omits stay
 * null.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: ThemeDetail. */
public class ThemeDetail {
    @Expose private java.util.List<Comment> comments;
    @Expose private java.util.List<Comment> wonderfulComments;
    /**
     * A single Comment object, apart from both lists.
     */
    @Expose private Comment baseComment;
    @Expose private int commentCount;

    public java.util.List<Comment> getComments() { return comments; }
    public void setComments(java.util.List<Comment> comments) { this.comments = comments; }
    public java.util.List<Comment> getWonderfulComments() { return wonderfulComments; }
    public void setWonderfulComments(java.util.List<Comment> wonderfulComments) { this.wonderfulComments = wonderfulComments; }
    public Comment getBaseComment() { return baseComment; }
    public void setBaseComment(Comment baseComment) { this.baseComment = baseComment; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
}
