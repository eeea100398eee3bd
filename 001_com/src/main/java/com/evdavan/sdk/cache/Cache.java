/*
 * Keeps one picture cache per CacheType, each a CacheManager over its own folder under evdavan in
 * the app's cache directory. The single instance is made on the first getInstance call and reused
 * afterwards. clear empties every cache's memory and folder.
 */
package com.evdavan.sdk.cache;

import android.content.Context;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/** The SDK's picture caches: avatars and message or forum pictures, under the app's cache dir. */
public class Cache {
    public enum CacheType {
        TYPE_HEAD,
        TYPE_LARGE_IMAGE
    }

    private static Cache instance;
    private final Map<CacheType, CacheManager> caches = new EnumMap<>(CacheType.class);

    private Cache(Context context) {
        // Uses the application context, so the singleton holds no activity alive; head pictures go
        // to a "head" folder and large images to an "image" folder.
        File root = new File(context.getApplicationContext().getCacheDir(), "evdavan");
        caches.put(CacheType.TYPE_HEAD, new CacheManager(new File(root, "head")));
        caches.put(CacheType.TYPE_LARGE_IMAGE, new CacheManager(new File(root, "image")));
    }

    public static synchronized Cache getInstance(Context context) {
        if (instance == null) {
            instance = new Cache(context);
        }
        return instance;
    }

    public CacheManager getCache(CacheType type) {
        return caches.get(type);
    }

    public void clear() {
        for (CacheManager cache : caches.values()) {
            cache.clear();
        }
    }
}
