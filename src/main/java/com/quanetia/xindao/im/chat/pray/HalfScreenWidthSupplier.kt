package com.quanetia.xindao.im.chat.pray

import com.quanetia.xindao.feature.base.utils.getExtendedDelay

internal object HalfScreenWidthSupplier : () -> Int {

    /**
     * Integer division halves getExtendedDelay(); an odd value such as 7 gives 3.
     */
    override fun invoke(): Int = getExtendedDelay().div(2)
}
