/*
 * Enumerates storage choices; each constant carries a descriptive string in key, and toString
 * prints only that string wrapped in braces.
 */
package com.eldanex.storage.entity;

/**
 * Storage操作枚举
 * - SP
 * - MMKV
 **/
public enum StorageEnum {
    /**
    * 云原神sdk使用sp存储
    **/
    云原神SDK("云原神sdk使用，使用sp存储"),
    /**
    * 小米云玩SDK，使用mmkv存储即为默认值
    **/
    小米云玩SDK("小米云玩sdk使用，使用mmkv存储"),


    默认SDK("默认，使用mmkv存储");
    ;




    public String key;

    private StorageEnum(String key) {
        this.key = key;
    }

    @Override
    public String toString(){
        return "{"+key+"}";
    }
}
