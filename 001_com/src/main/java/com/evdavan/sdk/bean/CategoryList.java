/*
 * Wraps a list of ThemeCategory entries under the JSON key categories; the list is null, not
 * empty, when that key is missing.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: CategoryList. */
public class CategoryList {
    @Expose private java.util.List<ThemeCategory> categories;

    public java.util.List<ThemeCategory> getCategories() { return categories; }
    public void setCategories(java.util.List<ThemeCategory> categories) { this.categories = categories; }
}
