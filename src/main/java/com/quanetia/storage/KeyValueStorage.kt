package com.quanetia.storage

/** The app file's values under the names the code calls them (see getAppValue / writeAppValue). */
object KeyValueStorage {

    fun <T> get(key: String, default: T): T = getAppValue(key, default)

    fun <T> read(key: String, default: T): T = getAppValue(key, default)

    fun <T> getOrDefault(key: String, default: T): T = getAppValue(key, default)

    fun <T> load(key: String, clazz: Class<T>): T? = getAppClass(key, clazz)

    fun <T> put(key: String, value: T) = writeAppValue(key, value)

    fun <T> write(key: String, value: T) = writeAppValue(key, value)

    fun <T> putObject(key: String, value: T) = writeAppValue(key, value)
}
