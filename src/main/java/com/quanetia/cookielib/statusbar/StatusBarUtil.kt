package com.quanetia.cookielib.statusbar

import android.view.View
import android.view.Window

object StatusBarUtil {

    /** Dark status bar icons on a light bar when [light] is true, light icons otherwise. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setLightStatusBar(window: Window?, light: Boolean) {
        val decor = window?.decorView ?: return
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
