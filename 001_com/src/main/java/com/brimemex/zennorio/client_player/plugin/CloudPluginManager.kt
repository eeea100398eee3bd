package com.brimemex.zennorio.client_player.plugin

import android.app.Application
import android.content.Context
import com.brimemex.zennorio.common.util.DebugLog
import com.eldanex.gamesdk.WLCGConfig
import com.eldanex.gamesdk.listener.WLPluginInstallListener

/**
 * Installs the cloud-game plugin with the client's cloud settings (the init config's access
 * domain, tenant key and client secret) and calls onInstalled once the plugin reports it is
 * installed (result 110).
 */
object CloudPluginManager {

    private const val TAG = "CloudPluginManager"
    private const val INSTALLED = 110

    @JvmStatic
    fun init(context: Context?, domain: String?, tenantKey: String?, clientSecret: String?, onInstalled: () -> Unit) {
        val application = context?.applicationContext as? Application ?: return
        // WLCGConfig.init hands its first, third and fourth arguments on as the server url, the
        // tenant key and the secret.
        WLCGConfig.init(domain, application, tenantKey, clientSecret, WLPluginInstallListener { result ->
            DebugLog.info(TAG, "installPluginResult: ${result.installResultCode} ${result.pluginName}")
            if (result.installResultCode == INSTALLED) onInstalled()
        })
    }
}
