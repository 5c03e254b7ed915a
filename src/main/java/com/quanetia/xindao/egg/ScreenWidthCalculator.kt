/*
 * Counts how many 115dp-wide items fit across the screen after 14dp is taken off the width.
 */
package com.quanetia.xindao.egg

import com.quanetia.cookielib.DeviceUtils
import com.quanetia.util.dpToPxRounded

/**
 * 根据屏幕宽度计算每行可容纳的 115dp 宽条目数。
 */
object ScreenWidthCalculator : () -> Int {
    override fun invoke(): Int {
        val screenWidth = DeviceUtils.screenWidth()
        // Integer division drops the remainder: if 14dp is 42px and 115dp is 345px, a 1080px
        // screen gives 1038 / 345 = 3.
        return (screenWidth - dpToPxRounded(14)) / dpToPxRounded(115)
    }
}
