package com.quanetia.xindao.entity.letter

import androidx.annotation.Keep

/**
 * A comment on a worries letter: who wrote it (and whether it is the letter's author), its text
 * and its like state, which changeLike flips with the counter once the server took the like.
 */
@Keep
data class LetterComment(
    val id: String? = null,
    val content: String? = null,
    val userUuid: String? = null,
    val userName: String? = null,
    val isAuthor: Boolean = false,
    var isLike: Boolean = false,
    var likeCounter: Int = 0,
) {
    fun changeLike() {
        isLike = !isLike
        likeCounter += if (isLike) 1 else -1
    }
}
