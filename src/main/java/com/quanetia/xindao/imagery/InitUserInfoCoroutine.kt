package com.quanetia.xindao.imagery

import app.api.HttpServiceManager
import com.quanetia.xindao.feature.http.getMoodServiceView
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * Coroutine block that loads the user info for the given uuid.
 */
private suspend fun HttpServiceManager.initUserInfo(uuid: String): ResponseEntity<UserInfoBean> =
        getMoodServiceView().getUserByUuid(uuid)
