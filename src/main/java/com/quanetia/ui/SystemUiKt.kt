package com.quanetia.ui

import android.app.Activity

/** Sets the window's system UI visibility flags (View.SYSTEM_UI_FLAG_*), e.g. for an immersive screen. */
fun Activity.applySystemUiFlags(flags: Int) {
    window.decorView.systemUiVisibility = flags
}
