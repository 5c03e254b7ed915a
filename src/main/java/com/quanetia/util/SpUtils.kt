/*
 * Stores and reads app values in the shared-preferences file named mdr_app_info, by way of
 * SharedPrefsUtils.
 */
package com.quanetia.util

import com.quanetia.cookielib.SharedPrefsUtils

object SpUtils {
    fun put(key: String, value: Any) {
        SharedPrefsUtils.putSp("mdr_app_info", key, value)
    }

    operator fun <T> get(key: String, defaultObject: T): T {
        return SharedPrefsUtils.getSp("mdr_app_info", key, defaultObject)
    }
}
