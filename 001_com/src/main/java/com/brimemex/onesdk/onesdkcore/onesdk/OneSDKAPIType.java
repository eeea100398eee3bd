/*
 * Pairs each API flavour with the class whose static GETINSTANCE method OneSDKManagerAPI calls
 * reflectively to get the instance it proxies.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;

public enum OneSDKAPIType implements IProguard {
    AdvancedAPI(OneSDKAPIAdvanced.class),
    DefaultAPI(OneSDKApiImpl.class);

    private Class mClazz;

    OneSDKAPIType(Class clazz) {
        mClazz = clazz;
    }

    Class getClazz() {
        return mClazz;
    }
}
