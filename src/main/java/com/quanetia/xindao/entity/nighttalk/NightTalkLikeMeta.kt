package com.quanetia.xindao.entity.nighttalk

import androidx.annotation.Keep

/** The likes of a question (whether the user liked it, 1, and the count) and of its answers. */
@Keep
data class NightTalkLikeMeta(
    val questionId: String? = null,
    var isUserLike: Int? = null,
    var likeCount: Int = 0,
    val answers: List<AnswerLike>? = null,
) {
    @Keep
    data class AnswerLike(
        val answerId: String? = null,
        var isUserLike: Int? = null,
        var likeCount: Int = 0,
    )
}
