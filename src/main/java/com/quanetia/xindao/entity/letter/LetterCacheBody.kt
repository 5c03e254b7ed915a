package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep

/**
 * A letter draft kept while the user writes: to whom (nickname, avatar) and whether it can no
 * longer be continued.
 */
@Keep
data class LetterCacheBody(
    val userNickname: String? = null,
    val userAvatar: String? = null,
    val isInvalid: Boolean = false,
)
