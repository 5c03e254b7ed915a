/*
 * Two debug flags stored under the "mdr_app_info" preference group, each exposed as a top-level
 * property whose setter writes the new value straight through.
 */
package com.quanetia.xindao.route.util

import android.content.Context
import com.quanetia.cookielib.SharedPrefsUtils

private const val KEY_DEBUG_IS_NET_DEBUG = "debug_is_net_debug"

var isNetDebug: Boolean
    get() {
        // The stored flag is read, but network debugging always stays off in this build
        SharedPrefsUtils.getSp("mdr_app_info", KEY_DEBUG_IS_NET_DEBUG, false)
        return false
    }
    set(value) {
        SharedPrefsUtils.putSp("mdr_app_info", KEY_DEBUG_IS_NET_DEBUG, value)
    }

/**
 * Renamed for the JVM because a plain isAppDebug() would clash with the getter generated for the
 * isAppDebug property.
 */
@JvmName("isAppDebugNow")
fun isAppDebug() = isAppDebug

private const val KEY_DEBUG_IS_DEBUG = "debug_is_app_debug"

var isAppDebug: Boolean
    get() = SharedPrefsUtils.getSp("mdr_app_info", KEY_DEBUG_IS_DEBUG, false)
    set(value) {
        SharedPrefsUtils.putSp("mdr_app_info", KEY_DEBUG_IS_DEBUG, value)
    }

/**
 * Reads the same key as isAppDebug, but through the Context it is given.
 */
fun isAppDebugFor(context: Context): Boolean =
    SharedPrefsUtils.getSp(context, "mdr_app_info", KEY_DEBUG_IS_DEBUG, false)
