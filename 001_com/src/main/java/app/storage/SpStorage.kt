/*
 * Stores key/value data in a private SharedPreferences file named after the storage. init, through
 * AbstractStorage, opens the file. Before that, writes do nothing and reads return their defaults.
 * Writes are batched in one editor and applied. Doubles are kept as their String form and parsed
 * back by getDouble. Each getter has a form with a fixed fallback (false, 0, 0.0, empty string,
 * null set) and a form with a caller-given fallback.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import app.util.prefs.putSet
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog

/**
 * SharedPreferences 存储实现类
 */
internal class SpStorage constructor(name: String) : AbstractStorage(name) {

    /**
     * Null until setup runs. Every method reaches it through safe calls, so none of them fails
     * before init.
     */
    private var preferences: SharedPreferences? = null

    init {
        logTag = WLCGTAGUtils.buildStorageLogTAG("Sp")
    }

    override fun setup(context: Context) {
        preferences = context.getSharedPreferences(storageName, Context.MODE_PRIVATE)
    }

    override fun remove(key: String) {
        WLLog.d(logTag, "[$storageName]remove key=$key")
        preferences?.edit()?.remove(key)?.apply()
    }

    override fun clearAll() {
        WLLog.d(logTag, "[$storageName]clearAll")
        preferences?.edit()?.clear()?.apply()
    }

    /**
     * All entries go into one editor and are applied together. An unsupported value type is logged
     * and skipped without stopping the other entries.
     */
    override fun save(map: Map<String, Any>) {
        val editor = preferences?.edit()
        for (entry in map) {
            when (entry.value) {
                is Boolean -> {
                    editor?.putBoolean(entry.key, entry.value as Boolean)
                }
                is Int -> {
                    editor?.putInt(entry.key, entry.value as Int)
                }
                is Long -> {
                    editor?.putLong(entry.key, entry.value as Long)
                }
                is Float -> {
                    editor?.putFloat(entry.key, entry.value as Float)
                }
                is Double -> {
                    // SharedPreferences has no double type, so the value is stored as text. For
                    // example, 3.5 is stored as "3.5".
                    editor?.putString(entry.key, entry.value.toString())
                }
                is String -> {
                    editor?.putString(entry.key, entry.value as String)
                }
                is Set<*> -> {
                    editor?.putSet(entry.key, entry.value as Set<String>)
                }
                else -> {
                    WLLog.d(logTag, "unknown type: ${entry.value?.javaClass}")
                }
            }
        }
        // apply() updates the in-memory values at once and writes them to disk in the background.
        editor?.apply()
    }

    /**
     * Supports Boolean, Int, Long, Float, Double (kept as its String form), String and Set. Any other
     * type is logged and not stored.
     */
    override fun save(key: String, value: Any) {
        val editor = preferences?.edit()
        when (value) {
            is Boolean -> {
                editor?.putBoolean(key, value)
            }
            is Int -> {
                editor?.putInt(key, value)
            }
            is Long -> {
                editor?.putLong(key, value)
            }
            is Float -> {
                editor?.putFloat(key, value)
            }
            is Double -> {
                editor?.putString(key, value.toString())
            }
            is String -> {
                editor?.putString(key, value)
            }
            is Set<*> -> {
                editor?.putSet(key, value as Set<String>)
            }
            else -> {
                WLLog.d(logTag, "unknown type: ${value?.javaClass}")
            }
        }
        editor?.apply()
    }

    override fun getBoolean(key: String): Boolean {
        return preferences?.getBoolean(key, false) ?: false
    }

    override fun getDouble(key: String): Double {
        var value = 0.0
        // The fallback string "0.0" covers a missing key. For example, a missing key parses to 0.0
        // and a stored "3.5" gives 3.5. A stored text that is not a number fails to parse, and the
        // exception is printed. value then stays 0.0.
        preferences?.getString(key, 0.0.toString())?.let {
            try {
                value = it.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return value
    }

    override fun getInt(key: String): Int {
        return preferences?.getInt(key, 0) ?: 0
    }

    override fun getFloat(key: String): Float {
        return preferences?.getFloat(key, 0F) ?: 0F
    }

    override fun getLong(key: String): Long {
        return preferences?.getLong(key, 0L) ?: 0L
    }

    /**
     * Returns null when the key is missing or the storage is not initialised.
     */
    override fun getSet(key: String): Set<String>? {
        return preferences?.getStringSet(key, null)
    }

    override fun getString(key: String): String {
        return preferences?.getString(key, "") ?: ""
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences?.getBoolean(key, defaultValue) ?: defaultValue
    }

    override fun getDouble(key: String, defaultValue: Double): Double {
        var value = defaultValue
        // The caller's default is turned into text as the lookup fallback and parsed back. For
        // example, a missing key with default 1.25 yields "1.25" and then 1.25. An unparsable
        // stored value returns the default unchanged.
        preferences?.getString(key, defaultValue.toString())?.let {
            try {
                value = it.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return value
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return preferences?.getInt(key, defaultValue) ?: defaultValue
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return preferences?.getFloat(key, defaultValue) ?: defaultValue
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return preferences?.getLong(key, defaultValue) ?: defaultValue
    }

    override fun getSet(key: String, defaultValue: Set<String>?): Set<String>? {
        // The trailing default covers the case where preferences is still null before init.
        return preferences?.getStringSet(key, defaultValue) ?: defaultValue
    }

    override fun getString(key: String, defaultValue: String): String {
        return preferences?.getString(key, defaultValue) ?: defaultValue
    }
}
