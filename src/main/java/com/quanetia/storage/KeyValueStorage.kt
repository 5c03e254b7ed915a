package com.quanetia.storage

import com.quanetia.util.json.JsonTypeToken

/** The app file's values under the names the code calls them (see getAppValue / writeAppValue). */
object KeyValueStorage {

    fun <T> get(key: String, default: T): T = getAppValue(key, default)

    fun <T> read(key: String, default: T): T = getAppValue(key, default)

    fun <T> getOrDefault(key: String, default: T): T = getAppValue(key, default)

    fun <T> load(key: String, clazz: Class<T>): T? = getAppClass(key, clazz)

    fun <T> getObject(key: String, typeToken: JsonTypeToken<T>): T? = getAppType(key, typeToken)

    fun <T> put(key: String, value: T) = writeAppValue(key, value)

    fun <T> write(key: String, value: T) = writeAppValue(key, value)

    fun <T> putObject(key: String, value: T) = writeAppValue(key, value)
}

/** Other names under which the code reads and writes the app file. */
typealias KVStorage = KeyValueStorage

typealias StorageUtil = KeyValueStorage
