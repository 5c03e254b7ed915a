package com.quanetia.ui

import android.app.Activity

/** Sets the window's system UI visibility flags (View.SYSTEM_UI_FLAG_*), e.g. for an immersive screen. */
fun Activity.applySystemUiFlags(flags: Int) {
    window.decorView.systemUiVisibility = flags
}

/**
 * Lays the screen out under a transparent status bar; [darkFont] (or [isDark]) gives dark icons
 * for a light page.
 */
fun Activity.setStatusBar(isDark: Boolean = false, darkFont: Boolean = isDark) {
    window.statusBarColor = android.graphics.Color.TRANSPARENT
    applySystemUiFlags(
        android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            if (darkFont) android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
    )
}
