/*
 * Converts 5 through dpToPxRounded each time it is invoked.
 */
package com.quanetia.xindao.im.chat.pray

import com.quanetia.util.dpToPxRounded

internal object FiveValueSupplier : () -> Int {

    override fun invoke(): Int = 5.dpToPxRounded()
}
