/*
 * Process-wide singleton holding client state: the keep-screen config read lazily from a JSON
 * asset, the supported flag, the resolution id, the init config and the current user.
 * initDeviceState seeds the flag and the id from GameConfigStore, and the setters overwrite them
 * later. The user is kept in a LiveData so observers get updates, and getUserInfo reads its latest
 * delivered value.
 */
package com.brimemex.zennorio.client_core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.brimemex.zennorio.client_core.bean.InitConfig;
import com.brimemex.zennorio.client_core.bean.UpdateInfo;
import com.brimemex.zennorio.client_core.bean.UserInfo;
import com.brimemex.zennorio.client_core.util.GameConfigStore;
import com.brimemex.zennorio.client_core.constant.SettingType;
import com.brimemex.zennorio.common.util.DebugLog;
import com.brimemex.zennorio.common.util.DeviceAppUtils;
import com.google.gson.Gson;

public class ClientStateManager {

    private static volatile ClientStateManager instance;

    private KeepScreenConfig config;

    private boolean isSupported;

    private InitConfig initConfig;

    private final MutableLiveData<UserInfo> userInfoLiveData = new MutableLiveData<>();

    private int resolutionId;

    private ClientStateManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the second null check inside the lock see a
     * fully built instance, so concurrent first calls create only one.
     */
    public static ClientStateManager getInstance() {
        if (instance == null) {
            synchronized (ClientStateManager.class) {
                if (instance == null) {
                    instance = new ClientStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Linear search over the Resolution constants for a matching id; an id with no match falls
     * back to SUPER's definition instead of failing.
     */
    public int getBitRate(int id) {
        for (SettingType.Resolution resolution : SettingType.Resolution.values()) {
            if (id == resolution.id) {
                DebugLog.info("One_ZennoRioClient", "getBitRate: definition = " + resolution.definition);
                return resolution.definition;
            }
        }
        return SettingType.Resolution.SUPER.definition;
    }

    /**
     * Reads and parses ZennoRioConfig.json from assets on first use and caches the result. An
     * empty file or a read or parse exception leaves config null, so the call returns null and
     * tries again next time.
     */
    public KeepScreenConfig loadConfig(Context content) {
        if (config == null) {
            try {
                String text = DeviceAppUtils.readAssetText(content, "ZennoRioConfig.json");
                if (!TextUtils.isEmpty(text)) {
                    config = new Gson().fromJson(text, KeepScreenConfig.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    public int getResolutionId() {
        return resolutionId;
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    @Nullable
    public UserInfo getUserInfo() {
        return userInfoLiveData.getValue();
    }

    public MutableLiveData<UserInfo> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public void handleUpdateInfo(UpdateInfo info) {

    }

    public void initDeviceState(Context context) {
        isSupported = GameConfigStore.isRecommendNode(context);
        // resolutionId is loaded from GameConfigStore.getGameFps.
        resolutionId = GameConfigStore.getGameFps(context);
        GameConfigStore.getNetType(context);
    }

    public boolean isSupported() {
        return isSupported;
    }

    public void setResolutionId(int resolutionId) {
        this.resolutionId = resolutionId;
    }

    public void setInitConfig(InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    public void setSupported(boolean supported) {
        isSupported = supported;
    }

    /**
     * postValue delivers on the main thread later, so getUserInfo called right after may still
     * return the previous user, and of several quick posts only the last reaches observers.
     */
    public void setUserInfo(UserInfo userInfo) {
        userInfoLiveData.postValue(userInfo);
    }
}
