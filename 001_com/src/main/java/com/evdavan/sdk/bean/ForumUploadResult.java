/*
 * Holds the int id the server returns for an upload; it reads 0 when absent.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: ForumUploadResult. */
public class ForumUploadResult {
    @Expose private int id;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
}
