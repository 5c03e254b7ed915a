package app.state

import com.quanetia.xindao.entity.article.MultiContentBean

/**
 * A content's like state after the user liked or unliked it, sent to every list and detail
 * showing that content (matched by type and contentId).
 */
class LikeStatus(
    val type: Int,
    val contentId: String?,
    val liked: Boolean,
    val likeCounter: Int,
) {
    val id get() = contentId
    val isLike get() = liked
    val storyId get() = contentId

    companion object {
        /** The state [bean] goes to when its like is flipped. */
        fun flipped(bean: MultiContentBean) = LikeStatus(
            bean.type, bean.contentId, !bean.liked,
            (bean.likeCounter + if (bean.liked) -1 else 1).coerceAtLeast(0)
        )
    }
}
