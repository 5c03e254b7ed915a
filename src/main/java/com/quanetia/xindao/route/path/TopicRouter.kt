/*
 * Navigates without a context, and the aliases below all forward to openTopic.
 */
package com.quanetia.xindao.route.path

import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.topic.TopicBean

/** A topic's detail (/topic/detail, which reads the topic as JSON under "topic_bean"). */
object TopicRouter {
    const val detailPath = "/topic/detail"

    fun openTopic(topic: TopicBean?) {
        // Only null is rejected; unlike ArticleRouter, no id is checked, so any non-null topic
        // navigates.
        if (topic == null) return
        ARouter.getInstance().build(detailPath).withString("topic_bean", GsonHelper.toJson(topic)).navigation()
    }

    fun open(topic: TopicBean?) = openTopic(topic)
    fun navigate(topic: TopicBean?) = openTopic(topic)
    fun openDetail(topic: TopicBean?) = openTopic(topic)
}
