package com.quanetia.xindao.route.router

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.route.BaseRouter

/**
 * The editor's router (/editor/router): the saved mood draft and the editors opened for a topic
 * or an island.
 */
abstract class IEditorRouter : BaseRouter() {

    abstract val hasDraft: Boolean

    /** Offers the saved draft; true when the dialog shows and the answer comes through [ok]/[cancel]. */
    abstract fun showMoodDraftDialog(context: Context, ok: ((MoodBean) -> Unit)?, cancel: (() -> Unit)?): Boolean

    abstract fun openNewEditor(activity: FragmentActivity, topic: TopicBean)

    abstract fun openEditorWithIsland(activity: FragmentActivity, topic: TopicBean?, island: PostIslandBean?)

    fun openEditor(activity: FragmentActivity, topic: TopicBean?, island: PostIslandBean? = null) =
        openEditorWithIsland(activity, topic, island)
}
