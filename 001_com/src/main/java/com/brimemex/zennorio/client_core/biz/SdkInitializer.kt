/*
 * Starts the cloud plugin layer with the domain, tenant key and client secret from
 * ClientStateManager's init config, then reports completion through an optional InitCallback. Set
 * the callback before calling init, since it is read only when the plugin manager calls back.
 */
package com.brimemex.zennorio.client_core.biz

import android.content.Context
import com.brimemex.zennorio.client_core.ClientStateManager
import com.brimemex.zennorio.client_player.plugin.CloudPluginManager

class SdkInitializer(context: Context) {
    private var callback: InitCallback? = null
    private var initialized = false


    fun init(context: Context?, accessKey: String, accessSecret: String) {
        val stateManager = ClientStateManager.getInstance()
        val initConfig = stateManager.getInitConfig()
        // 插件安装结果返回后通知回调
        CloudPluginManager.init(
            context, initConfig.appAccessDomain, initConfig.appTenantKey, initConfig.appClientSecret
        ) {
            callback?.onInit()
        }
        // The flag becomes true as soon as init returns, possibly before the plugin callback has
        // fired.
        initialized = true
    }

    fun isInitialized(): Boolean = initialized

    fun setCallback(cb: InitCallback?) {
        this.callback = cb
    }

    interface InitCallback {
        fun onInit()
    }
}
