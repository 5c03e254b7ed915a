package com.quanetia.xindao.sail.one

import com.quanetia.xindao.entity.sail.SailDetailBean

// Callback that ignores the loaded sail.
private object NoOpDetailLambda {
    /**
     * The parameter is never read; it only keeps the nullable-detail callback shape.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onDetail(bean: SailDetailBean?) {
    }
}
