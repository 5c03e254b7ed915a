/*
 * Recomputes dpToPxRounded(40) on every call and returns it.
 */
package com.quanetia.xindao.im.chat

import com.quanetia.util.dpToPxRounded

object DefaultIntSupplier : () -> Int {
    override fun invoke(): Int = dpToPxRounded(40)
}
