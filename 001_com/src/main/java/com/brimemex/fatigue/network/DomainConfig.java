/*
 * Keeps the endpoint URLs in static fields, with two independent toggles. switchCount flips the
 * sdkapi base domain between a main and a backup host. envIndex flips the config ace URL between
 * two hosts and saves that choice in settings. A system property, named in each lookup, can
 * override each host. The getters return null until resetDomain or switchDomain, and selectDomain
 * or switchEnvironment, have run.
 */
package com.brimemex.fatigue.network;

import android.content.Context;

import com.brimemex.fatigue.core.FatigueSession;
import com.brimemex.fatigue.util.SettingsUtil;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

public class DomainConfig {
    private static int switchCount = 0;

    public static void resetDomain() {
        switchCount = 0;
        setBaseUrl(System.getProperty("url.fatigue-main.example", "https://fatigue-main.example"));
    }

    // 域名切换功能
    public static void switchDomain() {
        switchCount++;
        // Odd counts pick the backup host and even counts the main one. For example, after
        // resetDomain the first switch goes to backup and the second goes back to main.
        if (switchCount % 2 == 0) {
            // 偶数次，切回默认域名
            setBaseUrl(System.getProperty("url.fatigue-main.example", "https://fatigue-main.example"));
        } else {
            // 奇数次，切换到备用域名
            setBaseUrl(System.getProperty("url.fatigue-backup.example", "https://fatigue-backup.example"));
        }
    }

    private static String preLoginUrl;
    private static String roleLoginUrl;
    private static String heartbeatUrl;
    private static String saveIdentificationUrl;

    public static String getPreLoginUrl() {
        return preLoginUrl;
    }

    public static String getRoleLoginUrl() {
        return roleLoginUrl;
    }

    public static String getHeartbeatUrl() {
        return heartbeatUrl;
    }

    public static String getSaveIdentificationUrl() {
        return saveIdentificationUrl;
    }

    private static String aceUrl;

    public static String getAceUrl() {
        return aceUrl;
    }

    private static int envIndex = 0;

    public static void selectDomain(Context context) {
        if (context != null && SettingsUtil.isSwitchedEnv(context)) {
            // envIndex is synced to the saved choice so the next switchEnvironment flips away from
            // it; a null context falls back to the main config host.
            envIndex = 1;
            configAceDomain(System.getProperty("url.config-alt.example", "https://config-alt.example"));
        } else {
            envIndex = 0;
            configAceDomain(System.getProperty("url.config-main.example", "https://config-main.example"));
        }
    }

    private static void configAceDomain(String domain) {
        aceUrl = domain + "/newapi/config/ace";
        LogUtil.d("FatiguePlatform", "configAceDomain currentDomain=" + domain);
    }

    public static void switchEnvironment(Context context) {
        envIndex++;
        if (envIndex % 2 == 0) {
            configAceDomain(System.getProperty("url.config-main.example", "https://config-main.example"));
            SettingsUtil.setSwitchedEnv(context, false);
        } else {
            configAceDomain(System.getProperty("url.config-alt.example", "https://config-alt.example"));
            SettingsUtil.setSwitchedEnv(context, true);
        }
        // This runs after aceUrl and the saved flag are updated, so the session reloads with the
        // new environment already in place.
        FatigueSession.INSTANCE.reload(context);

    }

    private static void setBaseUrl(String currentDomain) {
        preLoginUrl = currentDomain + "/sdkapi/preLogin";
        roleLoginUrl = currentDomain + "/sdkapi/roleLogin";
        heartbeatUrl = currentDomain + "/sdkapi/heartbeat";
        saveIdentificationUrl = currentDomain + "/sdkapi/saveUserIdentification";

        LogUtil.d("FatiguePlatform", "currentDomain=" + currentDomain);

    }
}
