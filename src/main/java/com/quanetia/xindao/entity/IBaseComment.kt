package com.quanetia.xindao.entity

import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * What comment lists show of any kind of comment: who wrote it and to whom, its text, picture,
 * time and replies, and its like state, which changeLike flips (with the counter) after the
 * server took the like.
 */
interface IBaseComment {
    val unique: String?
    val author: UserInfoBean?
    val targetUser: UserInfoBean?
    val createAt: Long?
    val textContent: String?

    /** 3 for a reply to another reply, shown as "author 回复 target". */
    val commentType: Int?
    var childList: List<IBaseComment>?
    var picture: PictureEntity?
    val liked: Boolean
    var likeCounter: Int?

    /** The id of what the comment is on (a story, a post); null where the kind has none. */
    val contentId: String? get() = null

    /** Set when the like was toggled since the list last drew this comment. */
    var change: Boolean

    fun changeLike()
}
