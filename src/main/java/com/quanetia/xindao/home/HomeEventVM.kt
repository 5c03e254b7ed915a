package com.quanetia.xindao.home

import com.quanetia.cookielib.livedata.EventStore
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel

/**
 * Holds two independent Boolean event stores: the five-star entry's good-comment reward and its
 * plain rating.
 */
class HomeEventVM : BaseViewModel() {

    val defaultEvent = EventStore<Boolean>()

    val extendsEvent = EventStore<Boolean>()

    fun goodCommentRewardEvent() = defaultEvent

    fun goodCommentEvent() = extendsEvent
}
