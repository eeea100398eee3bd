/*
 * Declares what each key-value store offers: bulk and single writes, removal, clearing, and typed
 * reads with or without a fallback value.
 */
package com.obrevo.storage

import android.content.Context

/** One key-value store (SharedPreferences or MMKV), made by WLStorageFactory. */
interface StorageProtol {
    fun init(context: Context)
    fun save(map: Map<String, Any>)
    fun save(key: String, value: Any)
    fun remove(key: String)
    fun clearAll()
    fun getBoolean(key: String): Boolean
    fun getInt(key: String): Int
    fun getLong(key: String): Long
    fun getFloat(key: String): Float
    fun getDouble(key: String): Double
    fun getString(key: String): String
    /**
     * Unlike the other one-argument reads, a set read may give null rather than a typed value.
     */
    fun getSet(key: String): Set<String>?
    fun getBoolean(key: String, defValue: Boolean): Boolean
    fun getInt(key: String, defValue: Int): Int
    fun getLong(key: String, defValue: Long): Long
    fun getFloat(key: String, defValue: Float): Float
    fun getDouble(key: String, defValue: Double): Double
    fun getString(key: String, defaultValue: String): String
    fun getSet(key: String, defValue: Set<String>?): Set<String>?
}
