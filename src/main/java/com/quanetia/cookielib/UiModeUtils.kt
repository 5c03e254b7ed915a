/*
 * Decides whether night mode is active.
 */
package com.quanetia.cookielib

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

/**
 * Description : UI模式工具类
 */
object UiModeUtils {
    fun isNightMode(context: Context): Boolean {
        val uiModeManager = (context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)
        val currentMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Either the configuration's night bits or the UiModeManager setting being MODE_NIGHT_YES
        // is enough; without a manager only the configuration counts.
        return currentMode == Configuration.UI_MODE_NIGHT_YES || (uiModeManager != null && uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES)
    }

}
