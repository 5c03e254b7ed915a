package com.quanetia.util.ui

import android.graphics.Point
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.quanetia.cookielib.LibConfig
import kotlin.math.roundToInt

/**
 * Sizes and colours from the application's resources.
 */
object DimenUtil {

    fun dp2px(dp: Int): Int = (dp * LibConfig.app.resources.displayMetrics.density).roundToInt()

    fun dp2pxF(dp: Float): Float = dp * LibConfig.app.resources.displayMetrics.density

    /** [dp2pxF] for callers that pass dp as a Float. */
    fun dp2px(dp: Float): Float = dp2pxF(dp)

    // Other names under which the code calls dp2px / dp2pxF.
    fun dp(dp: Int): Int = dp2px(dp)

    fun dp(dp: Float): Float = dp2pxF(dp)

    fun dip2px(dp: Int): Int = dp2px(dp)

    fun dpToPx(dp: Int): Int = dp2px(dp)

    fun dpToPx(dp: Float): Float = dp2pxF(dp)

    fun dpToPxInt(dp: Int): Int = dp2px(dp)

    fun dpToPxF(dp: Float): Float = dp2pxF(dp)

    /** Where [view] stands on the screen. */
    /** A text size in sp that keeps its look whatever font scale the system is set to. */
    fun textSize(sp: Float): Float = sp / LibConfig.app.resources.configuration.fontScale

    fun locationOf(view: View): Point? = IntArray(2).also { view.getLocationOnScreen(it) }.let { Point(it[0], it[1]) }

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(LibConfig.app, id)
}
