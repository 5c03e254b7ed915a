package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail

/** A kind of training (type) and its daily challenges. */
@Keep
data class CharacterMissionMeta(
    val type: Int? = null,
    val dailyChallengeVOs: List<ChallengeSubDetail>? = null,
)
