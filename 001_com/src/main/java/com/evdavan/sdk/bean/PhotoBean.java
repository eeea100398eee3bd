/*
 * Describes one photo as a path plus two integer codes, origin and type, whose meanings the server
 * sets; each field has a plain getter and setter.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: PhotoBean. */
public class PhotoBean {
    @Expose private String path;
    @Expose private int origin;
    @Expose private int type;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getOrigin() { return origin; }
    public void setOrigin(int origin) { this.origin = origin; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
