package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** A thread in the user's favourites: the thread's row, its id and the favourite's own id (paging). */
public class CollectionItem extends ThemeItem {
    @Expose private int themeId;
    @Expose private int favoriteId;

    public int getThemeId() { return themeId; }
    public void setThemeId(int themeId) { this.themeId = themeId; }
    public int getFavoriteId() { return favoriteId; }
}
