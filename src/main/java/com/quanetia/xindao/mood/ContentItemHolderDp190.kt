/*
 * Supplies 190dp converted to rounded pixels, as a reusable size lambda.
 */
package com.quanetia.xindao.mood

import com.quanetia.util.dpToPxRounded

internal object ContentItemHolderDp190 : () -> Int {
    override fun invoke(): Int = dpToPxRounded(190)
}
