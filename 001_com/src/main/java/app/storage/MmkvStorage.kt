/*
 * Key-value storage backed by one MMKV instance named after storageName. setup must run first: it
 * initializes MMKV, opens the instance and moves any SharedPreferences file of the same name into
 * it. Writes go through typed encode calls chosen by the value's runtime type. Reads use typed
 * decode calls and fall back to a default when the key is missing or setup has not run.
 */
package app.storage

import android.content.Context
import android.text.TextUtils
import com.tencent.mmkv.MMKV
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog

class MmkvStorage(name: String) : AbstractStorage(name) {
    init {
        logTag =
            WLCGTAGUtils.buildStorageLogTAG("MMKV")
    }

    /**
     * Stays null until setup runs, and every method reaches it through ?., so earlier saves and
     * removals do nothing and getters return their defaults.
     */
    @JvmField
    var mmkv: MMKV? = null

    override fun setup(context: Context) {
        // initialize must come before mmkvWithID, which opens or creates the store for
        // storageName.
        MMKV.initialize(context)
        mmkv = MMKV.mmkvWithID(storageName)
        // move any existing SharedPreferences data into MMKV, then clear it
        val sp = context.getSharedPreferences(storageName, Context.MODE_PRIVATE)
        // Imports only when the preferences hold entries, then clears them, so a later setup with
        // the same name finds them empty and does not import again.
        if (sp?.all?.isNotEmpty() == true) {
            val count = mmkv?.importFromSharedPreferences(sp)
            sp.edit().clear().apply()
            WLLog.d(logTag, "init,importFromSharedPreferences $count")
        }
    }

    override fun save(map: Map<String, Any>) {
        map.forEach {
            val key = it.key
            val value = it.value
            // Empty keys are skipped here; the single-key save below has no such check.
            if (TextUtils.isEmpty(key)) {
                return@forEach
            }
            when (value) {
                is Boolean -> mmkv?.encode(key, value)
                is Int -> mmkv?.encode(key, value)
                is Long -> mmkv?.encode(key, value)
                is Float -> mmkv?.encode(key, value)
                is Double -> mmkv?.encode(key, value)
                is String -> mmkv?.encode(key, value)
                is Set<*> -> {
                    // Non-String elements are dropped, and an empty result writes nothing, so for
                    // example setOf(1, 2) leaves any earlier set under this key in place.
                    val set = value.filterIsInstance<String>().toSet()
                    if (set.isNotEmpty()) {
                        mmkv?.encode(key, set)
                    }
                }
                else -> {
                    WLLog.d(logTag, "unknown type: ${value?.javaClass}")
                }
            }
        }
    }

    /**
     * Same type dispatch as the map version, applied to one entry; keep both in step when adding a
     * type.
     */
    override fun save(key: String, value: Any) {
        when (value) {
            is Boolean -> mmkv?.encode(key, value)
            is Int -> mmkv?.encode(key, value)
            is Long -> mmkv?.encode(key, value)
            is Float -> mmkv?.encode(key, value)
            is Double -> mmkv?.encode(key, value)
            is String -> mmkv?.encode(key, value)
            is Set<*> -> {
                val set = value.filterIsInstance<String>().toSet()
                if (set.isNotEmpty()) {
                    mmkv?.encode(key, set)
                }
            }

            else -> {
                WLLog.d(logTag, "unknown type: ${value?.javaClass}")
            }
        }
    }

    override fun remove(key: String) {
        WLLog.d(logTag, "[$storageName]remove key=$key")
        mmkv?.remove(key)
    }

    override fun clearAll() {
        WLLog.d(logTag, "[$storageName]clearAll")
        mmkv?.clearAll()
    }

    /**
     * Without a default, a missing key and a stored false or zero look the same to the caller.
     */
    override fun getBoolean(key: String): Boolean = mmkv?.decodeBool(key, false) ?: false

    override fun getInt(key: String): Int = mmkv?.decodeInt(key, 0) ?: 0

    override fun getLong(key: String): Long = mmkv?.decodeLong(key, 0L) ?: 0L

    override fun getFloat(key: String): Float = mmkv?.decodeFloat(key, 0f) ?: 0f

    override fun getDouble(key: String): Double = mmkv?.decodeDouble(key, 0.0) ?: 0.0

    override fun getString(key: String): String = mmkv?.decodeString(key, "") ?: ""

    /**
     * Returns null when the key is missing or setup has not run.
     */
    override fun getSet(key: String): Set<String>? = mmkv?.decodeStringSet(key, null)

    override fun getBoolean(key: String, defValue: Boolean): Boolean =
        mmkv?.decodeBool(key, defValue) ?: defValue

    override fun getInt(key: String, defValue: Int): Int = mmkv?.decodeInt(key, defValue) ?: defValue

    override fun getLong(key: String, defValue: Long): Long =
        mmkv?.decodeLong(key, defValue) ?: defValue

    override fun getFloat(key: String, defValue: Float): Float =
        mmkv?.decodeFloat(key, defValue) ?: defValue

    override fun getDouble(key: String, defValue: Double): Double =
        mmkv?.decodeDouble(key, defValue) ?: defValue

    override fun getString(key: String, defaultValue: String): String =
        mmkv?.decodeString(key, defaultValue) ?: defaultValue

    override fun getSet(key: String, defValue: Set<String>?): Set<String>? = mmkv?.decodeStringSet(key, defValue) ?: defValue

}
