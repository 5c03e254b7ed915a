package com.quanetia.xindao.route.event

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.article.MultiContentBean

/**
 * The content events that the editor and the diary lists share.
 */
object RouteHub {

    /** A mood published from the editor: the mood it answers, the new mood's id, 1. */
    val PERSONAL_POST_LIST = BaseLiveEvent<Triple<String?, String?, Int>>()

    /** A mood that changed (liked, deleted): the same event as EventBusHolder's. */
    val contentUpdate get() = EventBusHolder.events()

    /** A content published (type 1 a mood). */
    val contentPublish = BaseLiveEvent<MultiContentBean>()
}
