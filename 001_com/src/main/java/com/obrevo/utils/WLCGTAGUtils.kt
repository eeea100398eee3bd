/*
 * Builds bracketed log tags under one prefix; buildHttpLogTAG("a"), for example, gives
 * "WLCG_Http[a]".
 */
package com.obrevo.utils

object WLCGTAGUtils {
    private const val TAG = "WLCG"

    fun buildLogTAG(tag: String?): String = "$TAG[$tag]"

    fun buildPluginLogTAG(tag: String?): String = "${TAG}_Plugin[$tag]"

    fun buildHttpLogTAG(tag: String?): String = "${TAG}_Http[$tag]"

    fun buildStorageLogTAG(tag: String?): String = "${TAG}_Storage[$tag]"
}
