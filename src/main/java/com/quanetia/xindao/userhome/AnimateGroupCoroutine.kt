package com.quanetia.xindao.userhome

import android.view.View
import android.view.ViewGroup
import com.quanetia.animator.fadeTo

internal fun ViewGroup.AnimateGroupCoroutine() {
    // Stops any running animation before the fade begins.
    clearAnimation()
    // Fade to fully transparent with the default duration, then hide.
    fadeTo(0f) {
        clearAnimation()
        // GONE also frees the layout space.
        visibility = View.GONE
    }
}
