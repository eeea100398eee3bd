/*
 * Carries one page of a forum section: the list of threads, three server counters (topCount,
 * total, totalCount) and the section's name, description and icon. Every field is Gson-exposed
 * with a plain getter and setter. When the answer omits themes, the list stays null rather than
 * empty, so callers must check before iterating it.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: SubjectPage. */
public class SubjectPage {
    /**
     * Each Theme here is Parcelable, so a thread picked from this page can be handed to another
     * screen.
     */
    @Expose private java.util.List<Theme> themes;
    @Expose private int topCount;
    @Expose private int total;
    @Expose private int totalCount;
    @Expose private String sectionName;
    @Expose private String sectionDescription;
    @Expose private String sectionIcon;

    public java.util.List<Theme> getThemes() { return themes; }
    public void setThemes(java.util.List<Theme> themes) { this.themes = themes; }
    public int getTopCount() { return topCount; }
    public void setTopCount(int topCount) { this.topCount = topCount; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public String getSectionName() { return sectionName; }
    public void setSectionName(String sectionName) { this.sectionName = sectionName; }
    public String getSectionDescription() { return sectionDescription; }
    public void setSectionDescription(String sectionDescription) { this.sectionDescription = sectionDescription; }
    public String getSectionIcon() { return sectionIcon; }
    public void setSectionIcon(String sectionIcon) { this.sectionIcon = sectionIcon; }
}
