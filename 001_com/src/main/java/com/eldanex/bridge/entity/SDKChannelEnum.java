/*
 * Maps a build's channel string to one of a fixed set of channel constants, falling back to _null
 * when nothing matches, so callers can switch on the result instead of comparing strings.
 */
package com.eldanex.bridge.entity;

import android.text.TextUtils;

/**
 *
 * desc   : 渠道类型的定义
 */
public enum SDKChannelEnum {

    /**
     * 当编译脚本不小心没找到匹配的BuildConfig.sdkChannel时使用
     */
    _null("", "编译出错"),

    ARM("ARM", "ARM主线sdk"),
    Kwai("Kwai", "快手sdk"),
    Huanta("Huanta", "幻塔sdk"),
    ;

    public String name;
    public String desc;

    SDKChannelEnum(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    /**
     * Linear scan with exact, case-sensitive TextUtils.equals, so "arm" does not select ARM; a
     * null or unmatched name falls through to _null.
     */
    public static SDKChannelEnum create(String channelName) {
        for (SDKChannelEnum channelEnum : values()) {
            if (TextUtils.equals(channelName, channelEnum.name)) {
                return channelEnum;
            }
        }
        return _null;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SDKTypeEnum{");
        sb.append("name='").append(name).append('\'');
        sb.append(", desc='").append(desc).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
