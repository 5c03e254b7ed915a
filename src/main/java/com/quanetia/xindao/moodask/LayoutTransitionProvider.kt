/*
 * Builds a new LayoutTransition with Android's default animations on each call.
 */
package com.quanetia.xindao.moodask

import android.animation.LayoutTransition

fun createLayoutTransition(): LayoutTransition {
    return LayoutTransition()
}
