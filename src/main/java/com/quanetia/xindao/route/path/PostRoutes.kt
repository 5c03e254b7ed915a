/*
 * Opens the post pages through ARouter by building a route and attaching extras before navigating.
 * Beans travel as JSON strings under the keys in PostExtraKeys, and openEditor also picks a
 * publish-type number from which of topic and island it was given. open parses a topic from JSON
 * and hands it to openEditor. openEditPost reuses the editor route with publish type 10 and the
 * post to edit.
 */
package com.quanetia.xindao.route.path

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.util.json.fromJson
import com.quanetia.util.json.toJson
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.island.PostsDetailBean
import com.quanetia.xindao.entity.message.MessageAttachBean
import com.quanetia.xindao.entity.topic.TopicBean

object PostRoutes {

    private const val basePath = "/post"

    /**
     * 帖子编辑界面
     */
    const val editorPath = "$basePath/editor"

    /**
     * 帖子详情
     */
    const val detailPath = "$basePath/detail"

    const val vcBackgroundPath = "$basePath/vc_background"

    const val migratePath = "$basePath/migrate"

    // 额外参数 Key
    object PostExtraKeys {
        /**
         * @see TopicBean
         */
        const val topicBeanKey = "topicBean"

        /**
         * @see PostIslandBean
         */
        const val islandBeanKey = "islandBean"

        /**
         * @see PostsDetailBean
         */
        const val editPostKey = "editPost"

        /**
         * 发布类型
         */
        const val publishTypeKey = "publishType"
    }

    /**
     * @param topic 话题信息
     * @param island 岛屿信息
     * @param activity 启动帖子编辑界面的Act
     * 注意：所有参数都不是必须的
     */
    fun openEditor(
        activity: Activity? = null,
        topic: TopicBean? = null,
        island: PostIslandBean? = null,
    ) {
        ARouter.getInstance()
            .build(editorPath).apply {
                // Order matters here: a world island gives 1 before the general island case gives
                // 2, and a topic gives 3 only when there is no island. With nothing given, the
                // type is 1. For example, a non-world island plus a topic gives 2, and the topic
                // is still sent as JSON below.
                when {
                    island?.isWorld == true -> withInt(
                        PostExtraKeys.publishTypeKey,
                        1
                    )
                    island != null -> withInt(
                        PostExtraKeys.publishTypeKey,
                        2
                    )
                    topic != null -> withInt(
                        PostExtraKeys.publishTypeKey,
                        3
                    )
                    else -> withInt(
                        PostExtraKeys.publishTypeKey,
                        1
                    )
                }
            }
            .withString(PostExtraKeys.topicBeanKey, topic.toJson())
            .withString(PostExtraKeys.islandBeanKey, island.toJson())
            .navigation(activity)
    }

    /** The post editor on the topic given as JSON (a push's or a link's topic). */
    fun open(topic: String?) = openEditor(topic = fromJson(topic, TopicBean::class.java))

    /**
     * 展示帖子详情界面
     */
    fun openDetail(
        postId: String?,
        msgAttach: MessageAttachBean? = null,
        type: Int = 3,
        showTopic: Boolean = true,
        // Whether the post was just added to the list; the post page has no use for it.
        isNewAdd: Boolean = false
    ) {
        // A null or empty post id returns without navigating.
        if (postId.isNullOrEmpty()) {
            return
        }
        // These extras use literal key strings rather than PostExtraKeys, so the detail page must
        // read exactly these names.
        ARouter.getInstance()
            .build(detailPath)
            .withString("extras_arg", postId)
            .withString("extras_data", msgAttach.toJson())
            .withInt("extras_style", type)
            .withBoolean("extras_append", showTopic)
            .navigation()
    }

    /**
     * @description 编辑帖子
     */
    fun openEditPost(
        activity: Activity? = null,
        bean: PostsDetailBean?,
    ) {
        // A null bean returns without opening the editor.
        if (bean == null) return
        // Publish type 10 differs from the 1 to 3 set in openEditor, and no topic or island JSON
        // is attached here.
        ARouter.getInstance().build(editorPath).apply {
            withInt(
                PostExtraKeys.publishTypeKey,
                10
            )
        }.withString(PostExtraKeys.editPostKey, bean.toJson())
            .navigation(activity)
    }
}
