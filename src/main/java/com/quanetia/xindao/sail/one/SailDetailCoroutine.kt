package com.quanetia.xindao.sail.one

import com.quanetia.xindao.feature.http.sailServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.sail.SailDetailBean

// Suspend block run by SailOptVM.sailDetail: loads the sail with the given id.
private class SailDetailCoroutine(private val id: String) {
    /**
     * Runs with the HttpServiceManager as receiver; the id is passed through unchanged, and the
     * response may be null.
     */
    suspend operator fun HttpServiceManager.invoke(): ResponseEntity<SailDetailBean>? = sailServiceView.getSailDetail(id)
}
