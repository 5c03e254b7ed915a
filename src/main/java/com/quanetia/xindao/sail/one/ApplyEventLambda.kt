package com.quanetia.xindao.sail.one

import com.quanetia.xindao.entity.chat.IMSailEventBean
import com.quanetia.xindao.entity.sail.SailDetailBean

// Modifier that copies the state carried by an IM sail event into the sail detail.
private class ApplyEventLambda(private val event: IMSailEventBean) {
    /**
     * Changes the given detail in place and returns nothing, so callers read that object.
     */
    fun applyEvent(sailDetail: SailDetailBean) {
        sailDetail.syncFromEvent(event)
    }
}
