package com.quanetia.user

import com.quanetia.storage.SavedLiveData
import com.quanetia.storage.containsApp
import com.quanetia.storage.getAppClass
import com.quanetia.storage.getAppType
import com.quanetia.storage.getAppValue
import com.quanetia.storage.writeAppValue
import com.quanetia.util.json.JsonTypeToken

/**
 * 用户信息轻量存储工具
 */
open class UserPreference<T> : SavedLiveData<T> {

    constructor(savedKey: String, obj: T) : super(savedKey, obj)

    constructor(savedKey: String, clazz: Class<T>) : super(savedKey, clazz)

    constructor(savedKey: String, typeToken: JsonTypeToken<T>) : super(savedKey, typeToken)

    constructor(savedKey: String, obj: T, typeToken: JsonTypeToken<T>) : super(savedKey, obj, typeToken)

    /**
     * Writes go to the app-level store under savedKey, the same store the reads below use.
     */
    override fun putValue(savedKey: String, value: T) {
        writeAppValue(savedKey, value)
    }

    override fun readTypedValue(savedKey: String, typeToken: JsonTypeToken<T>): T? {
        return getAppType(savedKey, typeToken)
    }

    override fun readClassValue(savedKey: String, clazz: Class<T>): T? {
        return getAppClass(savedKey, clazz)
    }

    /**
     * The default is passed to getAppValue, and its result, possibly null, is returned as the
     * value read.
     */
    override fun readValueOrDefault(savedKey: String, defaultValue: T?): T? {
        return getAppValue(savedKey, defaultValue)
    }

    /**
     * Presence is checked in the same app-level store.
     */
    override fun containsKey(savedKey: String): Boolean {
        return containsApp(savedKey)
    }
}

/** Another name under which the code declares a value kept in the app file. */
typealias PersistentValue<T> = UserPreference<T>
