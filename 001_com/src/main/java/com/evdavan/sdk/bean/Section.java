/*
 * Describes one forum section as an integer id plus name, description and icon strings, all
 * Gson-exposed with plain getters and setters.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: Section. */
public class Section {
    @Expose private int id;
    @Expose private String name;
    @Expose private String description;
    @Expose private String icon;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}
