package com.quanetia.xindao.travel.detail

import com.quanetia.xindao.feature.http.getTravelServiceView
import app.api.HttpServiceManager

// 喜欢
suspend fun HttpServiceManager.like(type: Int, storyId: String) = getTravelServiceView().likeTravel(1, type, storyId)
