/*
 * Names a thread category by integer id and name, each with a plain getter and setter.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: ThemeCategory. */
public class ThemeCategory {
    @Expose private int id;
    @Expose private String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
