/*
 * Static helpers over one preferences file; the class itself holds no state. Each getter returns a
 * fixed default until its setter stores a value, so first-run behaviour comes from those defaults.
 * The bitrate setting is the one per-user value. Its key carries a user id: setBitrateId takes
 * that id from the current account, while getBitrateId takes it from the caller. Reads may happen
 * at any time, and no setter has to run first.
 */
package com.brimemex.zennorio.client_core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.brimemex.zennorio.client_core.constant.SettingType;
import com.brimemex.zennorio.client_core.widget.floatwindow.AbstractFloatView;

/**
 * Persists client settings in the private "WMZennoRioConfig" preferences file. Each getter and
 * its setter must use the same key, or stored values stop being read. Setters use commit(), which
 * writes synchronously and returns whether the write succeeded.
 */
public class GameConfigStore {
    /**
     * 获取码率Id
     */
    public static int getBitrateId(Context context, long userId) {
        // The key ends with the given userId, so it finds only a value stored under that same id.
        // For example, userId 42 reads "game_config_bitration_id_42". With nothing stored, it
        // returns SettingType.Resolution.SUPER.id.
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).getInt("game_config_bitration_id_" + userId, SettingType.Resolution.SUPER.id);
    }

    /**
     * 时长提醒开关是否开启
     */
    public static boolean isDurationUsageReminder(Context context) {
        // Defaults to false, so the reminder stays off until setDurationUsageReminder(true) is
        // stored.
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).getBoolean("duration_usage_reminder", false);
    }

    /**
     * 获取悬浮窗方位
     */
    public static int getFloatMenuDirection(Context context) {
        // The stored value is an ordinal of AbstractFloatView.Direction, defaulting to LEFT.
        // Reordering that enum's constants would change what saved values mean.
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).getInt("float_menu_current_direction", AbstractFloatView.Direction.LEFT.ordinal());
    }

    /**
     * 获取悬浮窗方位 Y 轴
     */
    public static float getFloatMenuDirectionY(Context context) {
        // Returns 0.8f until setFloatMenuDirectionY has stored a value.
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).getFloat("float_menu_direction_y", 0.8f);
    }

    /**
     * 游戏帧率
     */
    public static int getGameFps(Context context) {
        // Returns 60 when no frame rate has been stored.
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).getInt("game_config_fps", 60);
    }

    /**
     * 调整码率类型
     */
    public static int getNetType(Context context) {
        // Returns 11 when setNetType has not stored a type.
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).getInt("game_config_net_type", 11);
    }

    /**
     * 是否开启超分，true-开启
     */
    public static boolean isSuperResolutionOpen(Context context) {
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).getBoolean("open_super_resolution", false);
    }

    /**
     * 展示游戏开启引导
     */
    public static boolean isDisplayTipsMenu(Context context) {
        // Stays false until setDisplayTipsMenu runs.
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).getBoolean("display_tips_menu", false);
    }

    /**
     * 游戏是否以 720P 启动。true-开启
     */
    public static boolean isGameConfig720pStart(Context context) {
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).getBoolean("game_config_720p_start", false);
    }

    /**
     * 游戏是否开启就近推荐。true-开启
     */
    public static boolean isRecommendNode(Context context) {
        // Unlike the other boolean flags, this one defaults to true, so the setting is on until
        // setRecommendNode(false) is stored.
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).getBoolean("game_config_recommend_node", true);
    }

    /**
     * 设置码率Id
     */
    public static boolean setBitrateId(Context context, int id) {
        SharedPreferences preferences = context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE);
        // The user id comes from whichever account is current at call time, not from a parameter.
        Account account = EvdavanPlatform.getInstance().getCurrentAccount(context);
        // With no current account, the id stays 0 and the value goes under
        // "game_config_bitration_id_0", which getBitrateId reads only when passed 0.
        long userId = 0;
        if (account != null) {
            userId = account.getUserId();
        }
        return preferences.edit().putInt("game_config_bitration_id_" + userId, id).commit();
    }

    /**
     * 设置开关
     */
    public static boolean setDurationUsageReminder(Context context, boolean isOpen) {
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).edit().putBoolean("duration_usage_reminder", isOpen).commit();
    }

    /**
     * 设置悬浮窗方位
     */
    public static boolean setFloatMenuDirection(Context context, int direction) {
        // Pass an AbstractFloatView.Direction ordinal, since getFloatMenuDirection returns the
        // stored int as is.
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).edit().putInt("float_menu_current_direction", direction).commit();
    }

    /**
     * 设置悬浮窗方位 Y 轴
     */
    public static boolean setFloatMenuDirectionY(Context context, float y) {
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).edit().putFloat("float_menu_direction_y", y).commit();
    }

    /**
     * 设置游戏帧率
     */
    public static boolean setGameFps(Context context, int fps) {
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).edit().putInt("game_config_fps", fps).commit();
    }

    /**
     * 设置调整码率类型
     */
    public static boolean setNetType(Context context, int type) {
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).edit().putInt("game_config_net_type", type).commit();
    }

    /**
     * 设置超分状态
     */
    public static boolean setSuperResolutionOpen(Context context, boolean isOpen) {
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).edit().putBoolean("open_super_resolution", isOpen).commit();
    }

    /**
     * 设置已展示过游戏开启引导
     */
    public static boolean setDisplayTipsMenu(Context context) {
        // Always stores true. No method here clears the flag, so once set, it stays set.
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).edit().putBoolean("display_tips_menu", true).commit();
    }

    /**
     * 设置游戏是否以 720p 启动
     */
    public static boolean setGameConfig720pStart(Context context, boolean isEnable) {
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).edit().putBoolean("game_config_720p_start", isEnable).commit();
    }

    /**
     * 设置游戏是否开启就近推荐
     */
    public static boolean setRecommendNode(Context context, boolean isEnable) {
        return context.getSharedPreferences("WMZennoRioConfig", Context.MODE_PRIVATE).edit().putBoolean("game_config_recommend_node", isEnable).commit();
    }
}
