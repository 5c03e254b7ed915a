package com.quanetia.xindao.entity.mood

import androidx.annotation.Keep
import com.quanetia.xindao.entity.IBaseComment
import com.quanetia.xindao.entity.PictureEntity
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
    override val targetUser: UserInfoBean? = null,
    var isLike: Boolean = false,
    var likeCount: Int = 0,
    val isAuthor: Boolean = false,
    val sourceUuid: String? = null,
    val bulletScreen: Int? = null,
) : IBaseComment {
    /** Set when the like was toggled since the list last drew this comment. */
    @Transient
    override var change: Boolean = false

    override var likeCounter: Int?
        get() = likeCount
        set(value) {
            likeCount = value ?: 0
        }

    override val unique: String? get() = id

    override val author: UserInfoBean get() = UserInfoBean(uuid = userUuid, nickName = userName, headImg = headImg)

    override val createAt: Long? get() = createdAt

    override val textContent: String? get() = content

    /** A reply to someone (a target user) reads "author 回复 target". */
    override val commentType: Int? get() = if (targetUser != null) 3 else 1

    @Transient
    override var childList: List<IBaseComment>? = null

    @Transient
    override var picture: PictureEntity? = null

    override val liked: Boolean get() = isLike

    override fun changeLike() {
        isLike = !isLike
        likeCount = (likeCount + if (isLike) 1 else -1).coerceAtLeast(0)
        change = true
    }
}
