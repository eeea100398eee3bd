/*
 * Enum singleton through which a game obtains the SDK API. initOneSDKAPI hands the game activity
 * to OneSDKContext. Each getter builds a logging proxy around the singleton of the class named by
 * an OneSDKAPIType. The getters throw ActivityNotRegisteredException while OneSDKContext reports
 * no registered activity, so initialisation has to come first.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.exception.ActivityNotRegisteredException;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public enum OneSDKManagerAPI implements IProguard {

    INSTANCE;

    /**
     * Finds the static GETINSTANCE method by exact name and calls it with a null receiver, then
     * wraps the result in a fresh proxy on every call. The proxy implements only the interfaces
     * the concrete class itself declares, and any failure is printed and yields null.
     */
    private IOneSDKAPI getOneSDKAPI(Class clazz) {
        IOneSDKAPI oneSDKAPI = null;
        try {
            Class mClz = Class.forName(clazz.getName());
            Method method = mClz.getDeclaredMethod("GETINSTANCE");
            oneSDKAPI = (IOneSDKAPI) method.invoke(null);
            oneSDKAPI = (IOneSDKAPI) Proxy.newProxyInstance(oneSDKAPI.getClass().getClassLoader(),
                    oneSDKAPI.getClass().getInterfaces(),
                    new OneSDKInvocationHandler(oneSDKAPI));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oneSDKAPI;
    }

    private IOneSDKAPI oneSDKAPIFactory(OneSDKAPIType sdkApiType) {
        if (!OneSDKContext.isRegisterActivity()) {
            throw new ActivityNotRegisteredException("");
        }
        return getOneSDKAPI(sdkApiType.getClazz());
    }

    public IOneSDKAPI getOneSDKAPI() {
        return oneSDKAPIFactory(OneSDKAPIType.DefaultAPI);
    }

    @Deprecated
    public IOneSDKAPI getOneSDKAPI(OneSDKAPIType type) {
        return oneSDKAPIFactory(type);
    }

    public IOneSDKAPIAdvanced getOneSDKAPIAdvanced() {
        // The cast holds because OneSDKAPIAdvanced declares IOneSDKAPIAdvanced directly, so its
        // proxy implements it. A null from the lookup passes through the cast.
        return (IOneSDKAPIAdvanced) oneSDKAPIFactory(OneSDKAPIType.AdvancedAPI);
    }

    public void initOneSDKAPI(Activity activity) {
        LogUtil.checkDebugFile();
        LogUtil.logGameUsedMethod("");
        OneSDKContext.setGameActivity(activity);
    }
}
