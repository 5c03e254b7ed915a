package com.quanetia.xindao.resonance.topic

import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.route.event.TopicSettleEvent

// Matches the topic that a settle event refers to
class TopicIdMatcher(private val settle: TopicSettleEvent) : (TopicBean) -> Boolean {

    /**
     * A topic with a null id never matches any event.
     */
    override fun invoke(it: TopicBean) = it.id?.let {
        it.toString() == settle.topicId
    } ?: false
}
