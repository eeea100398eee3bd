package com.evdavan.sdk.cache;

import android.graphics.Bitmap;

/** A cached picture and when it was cached. */
public class CacheItem {
    private Bitmap bitmap;
    private long timestamp;

    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
