package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep

/**
 * One row of a letter list: the letter, with its unread count and row type.
 */
@Keep
data class LetterPageInfo(
    val unread: Int = 0,
    val letter: LetterDetail,
    val itemType: Int = 0,
)
