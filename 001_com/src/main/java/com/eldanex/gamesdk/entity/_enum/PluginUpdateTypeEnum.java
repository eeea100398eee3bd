/*
 * Lists the kinds of plugin update. Each kind has an integer code and a readable explanation, and
 * toString puts both into one log-friendly string.
 */
package com.eldanex.gamesdk.entity._enum;

import androidx.annotation.NonNull;

import app.util.text.TextLogUtils;

/**
 * 标记此次插件更新是哪种类型
 */
public enum PluginUpdateTypeEnum {
    NONE(0, "无"),
    PATCH_UPDATE(1, "补丁模式更新插件"),
    WHOLE_UPDATE(2, "整包模式更新插件"),
    RESET2BASEVERSION(3, "回滚到最初版本"),
    WHOLE_UPDATE2(4, "补丁模式更新插件失败后尝试整包更新模式");

    public final int value;
    public final String explain;

    PluginUpdateTypeEnum(int value, String explain) {
        this.value = value;
        this.explain = explain;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds the text through TextLogUtils.builderOf. For example, PATCH_UPDATE prints as
        // PluginUpdateTypeEnum{value=1, explain='...'} with its explanation between the quotes.
        return TextLogUtils.builderOf("PluginUpdateTypeEnum{")
                .append("value=").append(value)
                .append(", explain='").append(explain).append('\'')
                .append('}').toString();
    }
}
