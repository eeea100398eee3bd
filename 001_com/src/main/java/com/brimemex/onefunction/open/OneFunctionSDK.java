/*
 * Static entry point that fronts two singletons, the anti-addiction FatigueAPI and the
 * ExtensionAPI, and fans each call out to them. initConfig must run first. It checks the config,
 * then initializes the extension side only when an extension config is set and the fatigue side
 * only when a fatigue config is set. When the caller leaves the channel id or app version unset,
 * it fills them from utility and device helpers. onStart, onStop and setGameUserInfo always
 * forward to both singletons, whichever of them was initialized.
 */
package com.brimemex.onefunction.open;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.fatigue.util.DeviceInfo;
import com.brimemex.fatigue.util.Logger2;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.onefunction.open.bean.GameUserInfo;
import com.brimemex.onefunction.open.config.FunctionConfig;
import com.brimemex.onefunction.open.sub.ExtensionAPI;
import com.brimemex.onefunction.open.sub.FatigueAPI;

public class OneFunctionSDK {

    /**
     * 防沉迷功能接口
     */
    public static FatigueAPI fatigueAPI() {
        return FatigueAPI.getInstance();
    }

    /**
     * 扩展功能接口
     */
    public static ExtensionAPI extensionAPI() {
        return ExtensionAPI.getInstance();
    }

    /**
     * SDK 初始化，防沉迷和扩展从此处统一初始化
     */
    public static void initConfig(Context context, FunctionConfig functionConfig) {
        // A null config throws before anything else, because the log line below reads its fields.
        if (functionConfig == null) {
            throw new RuntimeException("initConfig's functionConfig is null");
        }

        Logger2.debug("FatiguePlatform", "initConfig start appId is "+functionConfig.getAppId()+"\n"
                +"channelId is "+functionConfig.getChannelId()+"\n"
                +"appVersion is "+functionConfig.getAppVersion());
        // Context is checked only after the start log, so a null context still logs the config
        // values and then throws.
        if (context == null) {
            throw new RuntimeException("initConfig's context is null");
        }
        // A null or empty app key is only logged; initialization continues and passes the key on
        // as it is.
        if (TextUtils.isEmpty(functionConfig.getAppKey())) {
            Logger2.error("FatiguePlatform", "initConfig's appKey is null");
        }

        // A channel id of zero or less counts as unset and is replaced by OneUtil.getChannelId().
        // For example, a builder that never called setChannelId leaves 0, so the utility's value
        // is used.
        if (functionConfig.getExtensionConfig() != null) {
            extensionAPI().init(context, functionConfig.getAppId(), functionConfig.getAppKey(),
                    functionConfig.getChannelId() > 0 ? functionConfig.getChannelId() : OneUtil.getChannelId());
        }

        if (functionConfig.getFatigueConfig() != null) {
            // A null or empty app version is replaced by the application's version name, and the
            // toast flag is taken from FunFatigueConfig.
            fatigueAPI().init(context,
                    TextUtils.isEmpty(functionConfig.getAppVersion()) ? DeviceInfo.getAppVersionName(context.getApplicationContext()) : functionConfig.getAppVersion(),
                    functionConfig.getAppId(),
                    functionConfig.getAppKey(),
                    functionConfig.getChannelId() > 0 ? functionConfig.getChannelId() : OneUtil.getChannelId(),
                    functionConfig.getFatigueConfig() != null && functionConfig.getFatigueConfig().isHasToast());
        }
    }

    public static void onStart() {
        // The fatigue side is notified before the extension side, and onStop keeps the same order.
        fatigueAPI().onStart();
        extensionAPI().onStart();
    }

    public static void onStop() {
        fatigueAPI().onStop();
        extensionAPI().onStop();
    }

    /**
     * 设置游戏用户信息，同时传给扩展功能和防沉迷功能
     */
    public static void setGameUserInfo(Context context, GameUserInfo userInfo) {
        // Both APIs store userInfo before the log line dereferences it, so a null userInfo is
        // stored and then throws.
        extensionAPI().setGameUserInfo(userInfo);
        fatigueAPI().setGameUserInfo(userInfo);
        Logger2.debug("FatiguePlatform", "gameUserInfo=" + userInfo.toString());
    }
}
