/*
 * Public entry: wraps appId and appKey in a UserStrategy and passes it, the context and the chosen
 * Net to CrashCore's init.
 */
package com.brimemex.android.library.crashsdk.open

import android.content.Context
import com.brimemex.android.library.crashsdk.net.NetCoreAPI
import com.brimemex.android.library.crashsdk.sys.CrashCore

/**
 * The app's entry to the crash SDK.
 */
object CrashSDKAPI {
    @JvmStatic
    fun initCrashSDK(context: Context?, appId: String?, appKey: String?, net: NetCoreAPI.Net) {
        CrashCore.INSTANCE.init(context, net, UserStrategy(appId, appKey))
    }
}
