/*
 * Small color helpers: telling light colors from dark ones by weighted luminance, and replacing a
 * color's alpha channel.
 */
package com.quanetia.util

import android.graphics.Color
import kotlin.math.max
import kotlin.math.min

object ColorUtils {
    fun isLightColor(color: Int): Boolean {
        val grayscale =
            (Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f) / 255
        // Pure green (0.587) counts as light; pure red (0.299) counts as dark.
        return grayscale > 0.5f
    }

    fun alphaColor(alpha: Float, baseColor: Int): Int = withAlpha(alpha, baseColor)

    fun withAlpha(alpha: Float, baseColor: Int): Int {
        // Alpha 0.5 gives 127; values outside 0..1 are clamped, and the mask drops the base
        // color's own alpha.
        val a = min(255, max(0, (alpha * 255).toInt())) shl 24
        val rgb = 0x00ffffff and baseColor
        return a + rgb
    }
}
