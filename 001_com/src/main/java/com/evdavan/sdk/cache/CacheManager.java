/*
 * Caches bitmaps for one folder at two levels: an LRU map in memory and PNG files on disk. put
 * fills both, get checks memory and falls back to the file, putting a decoded file back in memory.
 * getScaled and getPath build on the same hashed key.
 */
package com.evdavan.sdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.evdavan.sdk.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One kind of picture cache: bitmaps in memory, PNG files in a folder. Keys are a namespace
 * ("head", "image") and a key within it.
 */
public class CacheManager {
    private final File dir;
    /**
     * The default LruCache sizeOf counts entries, so this keeps at most 64 pictures in memory,
     * whatever their byte size.
     */
    private final LruCache<String, CacheItem> memory = new LruCache<>(64);

    CacheManager(File dir) {
        this.dir = dir;
    }

    public static String buildKey(String namespace, String key) {
        // The namespace is part of the hashed text, so the same key under "head" and under "image"
        // gives different names.
        return Md5Util.md5(namespace + "/" + key);
    }

    public void put(String namespace, String key, CacheItem item) {
        String k = buildKey(namespace, key);
        memory.put(k, item);
        // A null bitmap is still remembered in memory but never written; the folder is created on
        // the first write.
        if (item.getBitmap() != null && (dir.isDirectory() || dir.mkdirs())) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, k + ".png"))) {
                item.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException ignored) {
                // the memory copy still serves
            }
        }
    }

    public CacheItem get(String namespace, String key) {
        String k = buildKey(namespace, key);
        CacheItem item = memory.get(k);
        if (item == null) {
            File file = new File(dir, k + ".png");
            // Only a decoded file is stored back; the file's modification time becomes the item's
            // timestamp.
            Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) {
                item = new CacheItem();
                item.setBitmap(bitmap);
                item.setTimestamp(file.lastModified());
                memory.put(k, item);
            }
        }
        return item;
    }

    /** The picture, scaled down to fit width x height. */
    public CacheItem getScaled(String namespace, String key, int width, int height) {
        CacheItem item = get(namespace, key);
        if (item == null || item.getBitmap() == null) {
            return item;
        }
        Bitmap b = item.getBitmap();
        // Picks the tighter of the two ratios and never enlarges. Example: a 400x200 picture for
        // 100x100 gives min(0.25, 0.5) = 0.25, so a 100x50 copy.
        float scale = Math.min(1f, Math.min((float) width / b.getWidth(), (float) height / b.getHeight()));
        if (scale >= 1f) {
            return item;
        }
        CacheItem scaled = new CacheItem();
        // Each side is kept at least 1 pixel; the scaled copy is not cached, so each call scales
        // again.
        scaled.setBitmap(Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * scale)),
                Math.max(1, (int) (b.getHeight() * scale)), true));
        scaled.setTimestamp(item.getTimestamp());
        return scaled;
    }

    /** The file of the cached picture, or null. */
    public String getPath(String namespace, String key) {
        File file = new File(dir, buildKey(namespace, key) + ".png");
        return file.isFile() ? file.getPath() : null;
    }

    /**
     * Deletes only the folder's direct files, not the folder itself.
     */
    void clear() {
        memory.evictAll();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
