/*
 * Resolves a startup code string to an SDK type through create, falling back to _null, whose
 * description flags a build or configuration error.
 */
package com.eldanex.bridge.entity;

import android.text.TextUtils;

import app.util.text.TextLogUtils;

public enum SDKTypeEnum {


    _null("", "编译/配置出错,需要检查"),
    Hotfix("Hotfix", "热更新sdk"),
    NoHotfix("NoHotfix", "非热更新sdk");


    public String name;

    public String desc;

    SDKTypeEnum(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    /**
     * Linear, case-sensitive search with TextUtils.equals: "Hotfix" returns Hotfix, while "hotfix"
     * or null matches no other constant and returns _null.
     */
    public static SDKTypeEnum create(String startUpSCode) {
        for (SDKTypeEnum value : SDKTypeEnum.values()) {
            if(TextUtils.equals(startUpSCode , value.name)){
                return value;
            }
        }
        return _null;
    }

    @Override
    public String toString() {
        return TextLogUtils.builderOf("SDKTypeEnum{name='")
                .append(name)
                .append('\'')
                .append(", desc='")
                .append(desc)
                .append('\'')
                .append('}')
                .toString();
    }
}
