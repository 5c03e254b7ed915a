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
    val childList: List<IBaseComment>?
    var picture: PictureEntity?
    val liked: Boolean
    var likeCounter: Int?

    /** Set when the like was toggled since the list last drew this comment. */
    var change: Boolean

    fun changeLike()
}
