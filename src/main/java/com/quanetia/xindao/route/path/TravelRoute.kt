/*
 * Holds the route paths under the travel prefix and opens the editor and detail screens through
 * navigateForResult. Each open method puts its main argument under extras_arg and converts beans
 * to JSON strings with GsonHelper. Extra strings go under extras_data and extras_append where a
 * method needs them.
 */
package com.quanetia.xindao.route.path

import android.app.Activity
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.message.MessageAttachBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.entity.travel.TravelBean
import com.quanetia.xindao.route.navigateForResult

/**
 * 旅行相关跳转
 */
object TravelRoute {

    private const val travelPath = "/travel"

    const val initPath = "${travelPath}/init"

    const val vcWorldPath = "${travelPath}/vc_world"

    const val editorPath = "${travelPath}/editor"

    const val sectionsPath = "${travelPath}/sections"

    const val detailPath = "${travelPath}/detail"

    const val topicPath = "${travelPath}/topic"

    const val recommendDialogPath = "${travelPath}/recommend_dialog"

    /**
     * 参数：话题
     */
    fun openEditorWithTopic(activity: Activity?, topic: TopicBean) {
        activity.navigateForResult(editorPath) {
            withString("extras_arg", GsonHelper.toJson(topic))
        }
    }

    /**
     * 参数：旅行
     */
    fun openEditor(activity: Activity?, travel: TravelBean, extras: String? = null) {
        activity.navigateForResult(editorPath) {
            // Both editor entry points fill extras_arg with JSON; this one uses the travel's
            // storyTopic and sends storyId separately under extras_data.
            withString("extras_arg", GsonHelper.toJson(travel.storyTopic))
            withString("extras_data", travel.storyId)
            withString("extras_append", extras)
        }
    }

    fun openDetail(activity: Activity?, id: String?, data: MessageAttachBean? = null) {
        // A null id returns before navigating, while a null data is still handed to
        // GsonHelper.toJson as it is.
        if (id == null) return
        activity.navigateForResult(detailPath) {
            withString("extras_arg", id)
            withString("extras_data", GsonHelper.toJson(data))
        }
    }
}
