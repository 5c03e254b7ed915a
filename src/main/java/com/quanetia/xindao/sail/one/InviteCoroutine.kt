package com.quanetia.xindao.sail.one

import com.quanetia.xindao.feature.http.sailServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.entity.sail.SailMakeBody

// Suspend block run by SailOptVM.invite: sends the sail body to the sail service.
private class InviteCoroutine(val body: SailMakeBody) {
    /**
     * Written as an extension invoke so it runs with the HttpServiceManager as receiver; the
     * response may be null.
     */
    suspend operator fun HttpServiceManager.invoke(): ResponseEntity<SailDetailBean>? = sailServiceView.launchSail(body)
}
