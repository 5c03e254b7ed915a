package com.quanetia.xindao.entity.nighttalk

import androidx.annotation.Keep
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * A question in a night talk: who asked it, its text and type ("PROLOGUE", "OPEN_INTRODUCE",
 * "GUIDE", "QUESTION"), its handling ("RUNNING", "HANDLED") and when, the eggs' answers and the
 * likes.
 */
@Keep
data class NightTalkRecordBean(
    val questionId: String? = null,
    val questionType: String? = null,
    val content: String? = null,
    val userVO: UserInfoBean? = null,
    var handleStatus: String? = null,
    val handleTimestamp: Long = 0L,
    val answers: List<NightTalkAnswerBean>? = null,
    var likeInfo: NightTalkLikeMeta? = null,
)
