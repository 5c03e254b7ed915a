/*
 * Computes one third of the screen width left after removing 50dp, in pixels.
 */
package com.quanetia.xindao.mood

import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.feature.base.utils.screenWidth

internal object ContentItemHolderColumnWidth : () -> Int {
    /**
     * Integer division drops the remainder, e.g. (1080 - 150) / 3 = 310.
     */
    override fun invoke(): Int = (screenWidth() - dpToPxRounded(50)) / 3
}
