/*
 * Below API 23 (Android 6.0), returns a context built from an empty default Configuration; on
 * newer versions, returns the given context unchanged.
 */
package com.quanetia.xindao.feature.webapp

import android.content.Context
import android.content.res.Configuration
import android.os.Build

/**
 * Android 6.0以下使用默认配置重新创建Context
 */
fun createConfigContext(context: Context): Context {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        context.createConfigurationContext(Configuration())
    } else {
        context
    }
}
