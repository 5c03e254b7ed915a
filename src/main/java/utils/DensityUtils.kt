package utils

import android.content.Context
import kotlin.math.roundToInt

/** Converts density-independent sizes to pixels for the given context's screen. */
object DensityUtils {

    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
