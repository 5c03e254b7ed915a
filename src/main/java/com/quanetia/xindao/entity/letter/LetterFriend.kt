package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep

/**
 * A user one may write to: a friend, one who only follows the user (followed 1 once followed
 * back) or the letter box; or, with emptyList set, a hint row showing contentDesc.
 */
@Keep
data class LetterFriend(
    val uuid: String? = null,
    val nickName: String? = null,
    val headImg: String? = null,
    var followed: Int? = null,
    val isFriend: Boolean = false,
    val onlyBeFollowed: Boolean = false,
    val isLetterBox: Boolean = false,
    val emptyList: Boolean = false,
    val contentDesc: String? = null,
    val contentId: String? = null,
)
