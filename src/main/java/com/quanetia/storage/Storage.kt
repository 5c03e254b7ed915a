/*
 * Declares per-file key-value storage and one implementation on SharedPreferences. Each call names
 * a file; SharedPrefsStorage opens that file's preferences the first time it is named and reuses
 * the cached instance afterwards, so initFile only opens it early. Writes go through an editor
 * committed with apply(), which returns before the disk write ends. The companion reaches the app
 * file through getAppValue and writeAppValue.
 */
package com.quanetia.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value files behind the storage functions; [initialize] installs one.
 */
interface Storage {
    fun initFile(file: String)
    fun contains(file: String, key: String): Boolean
    fun remove(file: String, key: String)
    fun clearAll(file: String)
    fun putBoolean(file: String, key: String, value: Boolean)
    fun putString(file: String, key: String, value: String)
    fun putInt(file: String, key: String, value: Int)
    fun putLong(file: String, key: String, value: Long)
    fun getBoolean(file: String, key: String, default: Boolean): Boolean
    fun getString(file: String, key: String, default: String): String
    fun getInt(file: String, key: String, default: Int): Int
    fun getLong(file: String, key: String, default: Long): Long

    /** The app file's values, as [KeyValueStorage] reads and writes them. */
    companion object {
        fun <T> get(key: String, default: T): T = getAppValue(key, default)

        fun <T> put(key: String, value: T) = writeAppValue(key, value)
    }
}

/**
 * [Storage] on SharedPreferences, one preferences file per storage file ("" is the app file).
 */
class SharedPrefsStorage(private val context: Context) : Storage {

    /**
     * Cache of opened files keyed by storage file name; it is read and filled only in sp().
     */
    private val files = HashMap<String, SharedPreferences>()

    @Synchronized
    private fun sp(file: String): SharedPreferences = files.getOrPut(file) {
        // For example, "" opens "storage_app" and "user1" opens "storage_user1", so "" and "app"
        // share one file.
        context.getSharedPreferences("storage_${file.ifEmpty { "app" }}", Context.MODE_PRIVATE)
    }

    override fun initFile(file: String) {
        sp(file)
    }

    override fun contains(file: String, key: String) = sp(file).contains(key)
    /**
     * Each write opens its own editor, so no two changes are applied together.
     */
    override fun remove(file: String, key: String) = sp(file).edit().remove(key).apply()
    override fun clearAll(file: String) = sp(file).edit().clear().apply()
    override fun putBoolean(file: String, key: String, value: Boolean) = sp(file).edit().putBoolean(key, value).apply()
    override fun putString(file: String, key: String, value: String) = sp(file).edit().putString(key, value).apply()
    override fun putInt(file: String, key: String, value: Int) = sp(file).edit().putInt(key, value).apply()
    override fun putLong(file: String, key: String, value: Long) = sp(file).edit().putLong(key, value).apply()
    override fun getBoolean(file: String, key: String, default: Boolean) = sp(file).getBoolean(key, default)
    /**
     * getString is nullable on the platform side; a missing key already yields default, and ?:
     * keeps the result non-null.
     */
    override fun getString(file: String, key: String, default: String) = sp(file).getString(key, default) ?: default
    override fun getInt(file: String, key: String, default: Int) = sp(file).getInt(key, default)
    override fun getLong(file: String, key: String, default: Long) = sp(file).getLong(key, default)
}
