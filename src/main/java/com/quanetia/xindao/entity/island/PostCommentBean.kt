/*
 * Holds a comment on an island post and serves it through IBaseComment, with the JSON key "id"
 * filling unique; changeLike flips the like locally and sets change to show the comment was
 * altered.
 */
package com.quanetia.xindao.entity.island

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.PictureEntity
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * A comment on an island post, with its replies and reply count; isLike is 1 when the user likes
 * it.
 */
@Keep
data class PostCommentBean(
    @SerializedName("id")
    override val unique: String? = null,
    override val author: UserInfoBean? = null,
    override val targetUser: UserInfoBean? = null,
    override val createAt: Long? = null,
    override val textContent: String? = null,
    override val commentType: Int? = null,
    override var childList: List<IBaseComment>? = null,
    override var picture: PictureEntity? = null,
    var isLike: Int = 0,
    override var likeCounter: Int? = null,
    var replyCounter: Int = 0,
    override val contentId: String? = null,
) : IBaseComment {

    /**
     * Gson skips transient fields, so this flag is never read from or written to JSON.
     */
    @Transient
    override var change: Boolean = false

    override val liked: Boolean
        get() = isLike == 1

    override fun changeLike() {
        isLike = if (isLike == 1) 0 else 1
        // The counter follows the new state and treats null as 0, for example liked with 5 becomes
        // unliked with 4, and an unlike never drops it below 0.
        likeCounter = ((likeCounter ?: 0) + (if (isLike == 1) 1 else -1)).coerceAtLeast(0)
        change = true
    }
}
