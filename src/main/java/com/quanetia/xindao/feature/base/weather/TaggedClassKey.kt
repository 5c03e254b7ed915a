/*
 * Hands every storage operation of this SavedLiveData to the app-level storage functions under the
 * same key, so writes, typed reads, class reads, reads with a default and presence checks all work
 * on one app-wide entry instead of a per-user one.
 */
package com.quanetia.xindao.feature.base.weather

import com.quanetia.storage.SavedLiveData
import com.quanetia.storage.containsApp
import com.quanetia.storage.getAppClass
import com.quanetia.storage.getAppType
import com.quanetia.storage.getAppValue
import com.quanetia.storage.writeAppValue
import com.quanetia.util.json.JsonTypeToken
import com.quanetia.xindao.resource.kitty.GlobalWeatherPair

/**
 * The app-wide weather pair, kept in the app storage file under [key] (the same for every user).
 */
class TaggedClassKey(key: String, clazz: Class<GlobalWeatherPair>) : SavedLiveData<GlobalWeatherPair>(key, clazz) {

    override fun putValue(key: String, value: GlobalWeatherPair) = writeAppValue(key, value)

    override fun readTypedValue(key: String, typeToken: JsonTypeToken<GlobalWeatherPair>): GlobalWeatherPair? =
        getAppType(key, typeToken)

    /**
     * Reads by class through getAppClass, the counterpart of the typed read above for callers that
     * hold a Class rather than a JsonTypeToken.
     */
    override fun readClassValue(key: String, clazz: Class<GlobalWeatherPair>): GlobalWeatherPair? = getAppClass(key, clazz)

    override fun readValueOrDefault(key: String, defaultValue: GlobalWeatherPair?): GlobalWeatherPair? =
        getAppValue(key, defaultValue)

    override fun containsKey(key: String): Boolean = containsApp(key)
}
