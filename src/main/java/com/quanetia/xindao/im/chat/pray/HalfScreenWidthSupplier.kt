package com.quanetia.xindao.im.chat.pray

import com.quanetia.xindao.feature.base.utils.extendedDelay

internal object HalfScreenWidthSupplier : () -> Int {

    /**
     * Integer division halves extendedDelay; an odd value such as 7 gives 3.
     */
    override fun invoke(): Int = extendedDelay.div(2)
}
