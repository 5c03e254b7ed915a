/*
 * Suspends while the egg service fetches talk info for the given talk id, returning its response
 * entity unchanged.
 */
package com.quanetia.xindao.nighttalk

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.nighttalk.NightTalkInfoBean

internal suspend fun HttpServiceManager.handleInitTalkData(talkId: String): ResponseEntity<NightTalkInfoBean>? =
    eggService.getTalkInfo(talkId)
