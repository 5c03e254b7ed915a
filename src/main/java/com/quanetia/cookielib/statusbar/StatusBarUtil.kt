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

    // Other forms under which the code sets the status bar.

    @JvmStatic
    fun setStatusBarLightMode(window: Window?, light: Boolean) = setLightStatusBar(window, light)

    @JvmStatic
    fun setLightMode(window: Window?, light: Boolean) = setLightStatusBar(window, light)

    /** Colours the status bar, with dark icons when [light]. */
    @JvmStatic
    fun setStatusBarColor(window: Window?, color: Int, light: Boolean) {
        window?.statusBarColor = color
        setLightStatusBar(window, light)
    }

    /** Lays the page out under a transparent status bar, with dark icons when [light]. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setTranslucent(window: Window?, light: Boolean) {
        window ?: return
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setLightStatusBar(window, light)
    }
}
