package com.quanetia.xindao.im.chat.pray

import com.quanetia.xindao.feature.base.utils.screenWidth

internal object HalfScreenWidthSupplier : () -> Int {

    /**
     * Integer division halves screenWidth(); an odd value such as 7 gives 3.
     */
    override fun invoke(): Int = screenWidth().div(2)
}
