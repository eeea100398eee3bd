package com.evdavan.sdk.manager;

import android.content.Context;

import com.evdavan.sdk.cache.Cache;

/** Drops what the previous login cached (avatars and pictures). */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clear(Context context) {
        Cache.getInstance(context).clear();
    }
}
