package com.quanetia.xindao.travel.detail

import com.quanetia.xindao.feature.http.getTravelServiceView
import com.quanetia.xindao.entity.travel.TravelBean
import app.api.HttpServiceManager

/**
 * 删除往事
 */
suspend fun HttpServiceManager.delTravel(bean: TravelBean) = getTravelServiceView().deleteTravel(bean.storyId!!)
