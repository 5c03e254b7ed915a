package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * A worries letter in the relieve box: its title and text, and the users relieving it.
 */
@Keep
data class RelieveBoxEntity(
    val id: String? = null,
    val title: String? = null,
    val content: String? = null,
    val userList: List<UserInfoBean>? = null,
    /** The uuid of the letter box the worries letter sits in. */
    val letterBoxUUid: String? = null,
)
