package com.quanetia.util.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Stores the value under the given key, or under the property's name when no key is set.
class PreferenceProperty<T>(
        private val getter : (SharedPreferences, String, T) -> T,
        private val preferences: SharedPreferences,
        private val key: String?,
        private val defaultValue: T,
        private val setter: (SharedPreferences.Editor, String, T) -> SharedPreferences.Editor
) : ReadWriteProperty<Any, T> {
    /**
     * Reads preferences on every access with no caching; an absent key yields defaultValue.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): T =
            getter (preferences, key ?: property.name, defaultValue)

    /**
     * apply() persists asynchronously, but the next read already sees value.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) =
            setter(preferences.edit(), key ?: property.name, value).apply()
}
