package com.quanetia.xindao.sail

import com.quanetia.xindao.feature.http.sailServiceView
import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.sail.SailCvsPageResp

// Leaves the first parameter at its default and only sets the page size.
internal suspend fun HttpServiceManager.loadCvsPage(): ResponseEntity<SailCvsPageResp> {
    // Only one request is made, so at most one page of 80 comes back.
    return sailServiceView.sailChatList(pageSize = 80)
}
