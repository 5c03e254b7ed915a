/*
 * Converts 100 through dpToPxRounded on every invocation, with no caching.
 */
package com.quanetia.xindao.im.chat.pray

import com.quanetia.util.dpToPxRounded

internal object HundredValueSupplier : () -> Int {

    override fun invoke(): Int = 100.dpToPxRounded()
}
