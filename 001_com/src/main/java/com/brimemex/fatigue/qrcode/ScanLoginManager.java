package com.brimemex.fatigue.qrcode;

import android.app.Activity;

import com.brimemex.fatigue.qrcode.open.IScanLoginCallback;
import com.brimemex.fatigue.util.Logger2;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;

/**
 * PC scan login: the channel's code scanner signs the PC in with the account of this device; its
 * result (state 0 = the PC is signed in) comes back to the callback.
 */
public class ScanLoginManager {
    private static final String SCAN_FUNCTION = "evdavan_startScanCode";
    private static final ScanLoginManager INSTANCE = new ScanLoginManager();
    private int mAppId;
    private String mAppKey;

    public static ScanLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(int appId, String appKey) {
        mAppId = appId;
        mAppKey = appKey;
    }

    public void launchScanLogin(Activity activity, final IScanLoginCallback callback) {
        OneSDKCore core = OneSDKCore.getInstance();
        if (!core.isHasLogin() || !core.isSupportFunction(SCAN_FUNCTION)) {
            Logger2.error("FatiguePlatform", "ScanLogin needs a OneSDK login with a code scanner, appId=" + mAppId);
            callback.iScanLoginCallback(false);
            return;
        }
        core.callFunction(SCAN_FUNCTION, null, new IOneSDKListener() {
            @Override
            public void onOneSDKListenerCallBack(int state, String info) {
                callback.iScanLoginCallback(state == 0);
            }
        });
    }
}
