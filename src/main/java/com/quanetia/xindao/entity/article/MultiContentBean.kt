package com.quanetia.xindao.entity.article

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.entity.course.MoodCourseBean
import com.quanetia.xindao.entity.group.GroupInfoBean
import com.quanetia.xindao.entity.island.HotCommentBean
import com.quanetia.xindao.entity.island.IslandChatGroupBean
import com.quanetia.xindao.entity.island.PostIslandBean
import com.quanetia.xindao.entity.island.PostsDetailBean
import com.quanetia.xindao.entity.mood.ContainerBean
import com.quanetia.xindao.entity.mood.MoodBean
import com.quanetia.xindao.entity.mood.MoodTagBean
import com.quanetia.xindao.entity.mood.RecommendGoodBean
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.entity.travel.TravelBean
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * One entry of a mixed content list. type: 1 mood, 2 article, 3 post, 4 good, 5 story (travel),
 * 6 group; a negative contentType (or type) marks a card that is no content (-95 hot card,
 * -89 island chat group, -101 date header). The matching bean sits in message, article,
 * posts, materials, story or group.
 */
@Keep
data class MultiContentBean(
    var id: String? = null,
    var type: Int = 0,
    var contentId: String? = null,
    var contentType: Int? = null,
    var contentTop: Boolean = false,
    var userUuid: String? = null,
    var userNickname: String? = null,
    var title: String? = null,
    var categoryName: String? = null,
    var content: String? = null,
    var publishDate: Long? = null,
    var likeCounter: Int = 0,
    var liked: Boolean = false,
    var collectCounter: Int = 0,
    var collected: Boolean = false,
    var replyCounter: Int = 0,
    var followed: Int = -1,
    var beFollowed: Int = -1,
    var isVideo: Boolean = false,
    var isVip: Boolean = false,
    var picture: PictureEntity? = null,
    var pictureList: List<PictureEntity>? = null,
    var challenge: MoodDailyChallengeBean? = null,
    var topicId: String? = null,
    var topicName: String? = null,
    var topic: TopicBean? = null,
    var course: MoodCourseBean? = null,
    var island: PostIslandBean? = null,
    var islandIcon: String? = null,
    var islandName: String? = null,
    var moodTag: MoodTagBean? = null,
    var contentTagList: List<MoodTagBean>? = null,
    var imageryHeadImg: String? = null,
    var imageryUpperImg: String? = null,
    var userContainer: ContainerBean? = null,
    var user: UserInfoBean? = null,
    /** the latest comment */
    var comment: HotCommentBean? = null,
    var message: MoodBean? = null,
    var article: ArticleBean? = null,
    var posts: PostsDetailBean? = null,
    var materials: RecommendGoodBean? = null,
    var story: TravelBean? = null,
    var group: GroupInfoBean? = null,
    var groupChatIslandVO: IslandChatGroupBean? = null,
    /** The paging cursor of an island's post list. */
    var newTime: Long? = null,
) : MultiItemEntity {

    /** The list row: the card's own negative code, else the layout of its content type. */
    override val itemType: Int
        get() = contentType?.takeIf { it < 0 } ?: when (type) {
            1 -> -100
            2 -> -96
            3 -> -94
            5 -> -93
            6 -> -92
            else -> type
        }

    /** No content behind it (a card or a header). */
    fun isEmpty() = contentId.isNullOrEmpty()
}
