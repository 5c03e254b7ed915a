package com.quanetia.util.ui

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.quanetia.cookielib.LibConfig
import kotlin.math.roundToInt

/**
 * Sizes and colours from the application's resources.
 */
object DimenUtil {

    fun dp2px(dp: Int): Int = (dp * LibConfig.app.resources.displayMetrics.density).roundToInt()

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(LibConfig.app, id)
}
