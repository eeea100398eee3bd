/*
 * Pairs a list of CollectionItem rows with an int total, both read from JSON; items stays null
 * when its key is absent, and total then reads 0.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: CollectionPage. */
public class CollectionPage {
    @Expose private java.util.List<CollectionItem> items;
    @Expose private int total;

    public java.util.List<CollectionItem> getItems() { return items; }
    public void setItems(java.util.List<CollectionItem> items) { this.items = items; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
}
