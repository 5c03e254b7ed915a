package com.quanetia.xindao.entity.nighttalk

import androidx.annotation.Keep
import com.quanetia.xindao.entity.egg.EggModelBean

/** An egg's answer to a question: its id, status ("BEGIN", "RUNNING", "FINISHED", "FAIL"), text and egg. */
@Keep
data class NightTalkAnswerBean(
    val answerId: String? = null,
    var answerStatus: String? = null,
    var content: String? = null,
    val eggVO: EggModelBean? = null,
)
