package com.quanetia.xindao.entity.topic

import androidx.annotation.Keep
import com.quanetia.xindao.entity.island.IslandChatGroupBean
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.mood.MoodTagBean

/**
 * A topic moods and stories can belong to: its name, description and picture, whether the user
 * settled in it (1), its banner, island and island group chat, and the latest mood posted in it.
 */
@Keep
data class TopicBean(
    val id: Int? = null,
    val name: String? = null,
    val desc: String? = null,
    val img: String? = null,
    var settled: Int = 0,
    val banner: BannerBean? = null,
    val island: PostIslandBean? = null,
    val groupChatIslandVO: IslandChatGroupBean? = null,
    val latestMood: LatestMood? = null,
    /** The mood tag the topic belongs to. */
    val topicTag: MoodTagBean? = null,
) {
    /** The latest mood's text, or the description when there is none. */
    val latestOrDesc: String?
        get() = latestMood?.latestMsg?.takeIf { it.isNotEmpty() } ?: desc

    /** The latest mood's text. */
    val latestMsgContent: String?
        get() = latestMood?.latestMsg

    /** Who posted the latest mood in the topic and its text. */
    @Keep
    data class LatestMood(
        val headImg: String? = null,
        val nickName: String? = null,
        val latestMsg: String? = null,
    )
}
