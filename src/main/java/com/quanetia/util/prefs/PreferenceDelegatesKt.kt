/*
 * Extension functions on SharedPreferences build typed property delegates. Each one passes a read
 * lambda and an Editor put lambda to createDelegate, which wraps them in a PreferenceProperty that
 * reads and writes on every property access.
 */
package com.quanetia.util.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty

/**
 * With a null key the property's own name is used, so "var count by prefs.intPreference()" reads
 * the key "count", falling back to 0.
 */
fun SharedPreferences.intPreference(key: String? = null, defaultValue: Int = 0) : ReadWriteProperty<Any, Int> =
        createDelegate(this, key, defaultValue, { pref, key1, defValue ->  pref.getInt(key1, defValue)}) { editor, key1, value -> editor.putInt(key1, value)}

fun SharedPreferences.longPreference(key: String? = null, defaultValue: Long = 0) : ReadWriteProperty<Any, Long> =
        createDelegate(this, key, defaultValue, {pref, key, defValue -> pref.getLong(key, defValue)}){ editor, key, value -> editor.putLong(key, value)}

fun SharedPreferences.booleanPreference(key: String? = null, defaultValue: Boolean = false) : ReadWriteProperty<Any, Boolean> =
        createDelegate(this, key, defaultValue, { pref, k, dv -> pref.getBoolean(k, dv)}){editor, k, value -> editor.putBoolean(k, value)}

/**
 * The nullable result of getString is cast so the delegate exposes a non-null String.
 */
fun SharedPreferences.stringPreference(key: String? = null, defValue: String = "") : ReadWriteProperty<Any, String> =
        createDelegate(this, key, defValue, { pref, key1, defValue1-> pref.getString(key1, defValue1) as String}){editor, key, value -> editor.putString(key, value)}

/**
 * The lambdas are noinline because they are stored in PreferenceProperty fields rather than called
 * here.
 */
private inline fun <T> createDelegate(preferences: SharedPreferences, key: String? = null, defaultValue: T,
                                      noinline getter: (SharedPreferences, String, T) -> T,
                                      noinline setter: (SharedPreferences.Editor, String, T) -> SharedPreferences.Editor
) : ReadWriteProperty<Any, T> = PreferenceProperty(getter, preferences, key, defaultValue, setter)
