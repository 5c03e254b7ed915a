package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * A comment on a mood: who wrote it (uuid, name, avatar), to whom it replies, its text, time and
 * like state; whether the writer is the content's author, and for a new comment whether it also
 * flies as a bullet (bulletScreen 1). Postcard, article and memoir comments have the same shape.
 */
@Keep
data class CommentItemBean(
    val id: String? = null,
    val userUuid: String? = null,
    val userName: String? = null,
    val headImg: String? = null,
    val content: String? = null,
    val createdAt: Long? = null,
    val sourceUserName: String? = null,
    val targetUser: UserInfoBean? = null,
    var isLike: Boolean = false,
    var likeCount: Int = 0,
    val isAuthor: Boolean = false,
    val sourceUuid: String? = null,
    val bulletScreen: Int? = null,
) {
    /** Set when the like was toggled since the list last drew this comment. */
    @Transient
    var change: Boolean = false

    val likeCounter: Int
        get() = likeCount

    fun changeLike() {
        isLike = !isLike
        likeCount = (likeCount + if (isLike) 1 else -1).coerceAtLeast(0)
        change = true
    }
}
