/*
 * Posts the given danmaku body through the egg service and returns its response entity directly.
 */
package com.quanetia.xindao.nighttalk

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.ResponseEntity
import com.quanetia.xindao.entity.nighttalk.NightTalkDanmakuBody

internal suspend fun HttpServiceManager.routePostComment(body: NightTalkDanmakuBody): ResponseEntity<Any>? =
    eggService.postDanmaku(body)
