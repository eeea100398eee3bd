/*
 * Selects the storage backend used by WLStorageFactory; toString wraps the description in braces
 * for logs.
 */
package com.obrevo.storage.entity;

import androidx.annotation.NonNull;

public enum StorageEnum {
    SharedPreference("使用sp存储"),
    MMKV("使用mmkv存储"),
    ;
    public final String key;

    StorageEnum(String key) {
        this.key = key;
    }

    @NonNull
    @Override
    public String toString() {
        return "{" + key + "}";
    }
}
