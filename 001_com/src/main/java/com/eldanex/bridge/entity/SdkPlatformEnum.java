/*
 * Resolves a platform string to a platform constant through create, falling back to _NULL, whose
 * description reports a build or update error.
 */
package com.eldanex.bridge.entity;

import android.text.TextUtils;

public enum SdkPlatformEnum {

    _NULL("null", "编译出错了/没有更新[SdkPlatformEnum]！！！"),
    ARM("ARM","主线sdk"),

    CLOUD_GENSHIN("CloudGenshin","云原神sdk");


    public final String name;

    public final String desc;

    SdkPlatformEnum(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    /**
     * Exact, case-sensitive match on name: "ARM" returns ARM, while "arm" or null returns _NULL.
     */
    public static SdkPlatformEnum create(String startUpSCode) {
        for (SdkPlatformEnum value : SdkPlatformEnum.values()) {
            if(TextUtils.equals(startUpSCode , value.name)){
                return value;
            }
        }

        return _NULL;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public String getName() {
        return name == null ? "" : name;
    }
}
