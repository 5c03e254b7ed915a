package com.quanetia.xindao.travel.detail

import com.quanetia.xindao.feature.http.getTravelServiceView
import com.quanetia.xindao.entity.island.PublishCommentBody
import app.api.HttpServiceManager

/**
 * 发布评论
 */
suspend fun HttpServiceManager.publishComment(body: PublishCommentBody) = getTravelServiceView().publishComment(body)
