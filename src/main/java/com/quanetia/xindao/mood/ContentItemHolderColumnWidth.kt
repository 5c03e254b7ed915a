package com.quanetia.xindao.mood

import com.quanetia.util.dpToPxRounded
import com.quanetia.xindao.feature.base.utils.getExtendedDelay

internal object ContentItemHolderColumnWidth : () -> Int {
    /**
     * Integer division truncates. For example, 1000 with 50 dp at 150 px gives 283.
     */
    override fun invoke(): Int = (getExtendedDelay() - dpToPxRounded(50)) / 3
}
