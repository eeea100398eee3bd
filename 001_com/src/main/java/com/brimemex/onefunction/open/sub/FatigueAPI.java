/*
 * Facade singleton: each of its four methods forwards its arguments unchanged to the one
 * FatigueSession instance and adds no checks or state of its own, so whatever call order
 * FatigueSession expects applies equally to callers of this class.
 */
package com.brimemex.onefunction.open.sub;

import android.content.Context;

import com.brimemex.fatigue.core.FatigueSession;
import com.brimemex.onefunction.open.bean.GameUserInfo;

/**
 * The anti-addiction (fatigue) functions of OneFunction.
 */
public class FatigueAPI {
    private static final FatigueAPI INSTANCE = new FatigueAPI();

    public static FatigueAPI getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appVersion, int appId, String appKey, int channelId, boolean hasToast) {
        FatigueSession.INSTANCE.init(context, appVersion, appId, appKey, channelId, hasToast);
    }

    public void setGameUserInfo(GameUserInfo userInfo) {
        FatigueSession.INSTANCE.setGameUserInfo(userInfo);
    }

    public void onStart() {
        FatigueSession.INSTANCE.onStart();
    }

    public void onStop() {
        FatigueSession.INSTANCE.onStop();
    }
}
