package com.evdavan.sdk;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.bean.AuthConfig;
import com.evdavan.sdk.bean.SdkConfig;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.PermissionUtils;

/** Switches of the SDK: simulator login, the server's SDK config and the auth config. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private boolean enabled;
    private SdkConfig sdkConfig;
    private AuthConfig authConfig;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Simulator login. */
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /** The screens lay out for a simulator's window when simulator login is on. */
    public boolean isConfigEnabled(Activity activity) { return enabled; }

    public boolean isPermissionRequired(Context context) { return !PermissionUtils.isAllowed(context); }

    public boolean isTablet(Context context) { return DensityUtil.isTablet(context); }

    public void setSdkConfig(SdkConfig sdkConfig) { this.sdkConfig = sdkConfig; }

    /** The fast (saved-account) login page, as the server's SDK config allows; on by default. */
    public boolean isFastLoginEnabled(Context context) {
        return sdkConfig == null || sdkConfig.isFastLogin();
    }

    public String getRealNameTips() {
        return sdkConfig == null ? null : sdkConfig.getRealNameTips();
    }

    public AuthConfig getAuthConfig() { return authConfig; }
    public void setAuthConfig(AuthConfig authConfig) { this.authConfig = authConfig; }
}
