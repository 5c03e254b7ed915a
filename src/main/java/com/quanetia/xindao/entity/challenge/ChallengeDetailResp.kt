package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep

/** daily/challenge/detail: the challenge and its days. */
@Keep
data class ChallengeDetailResp(
    var dailyChallengeVO: ChallengeSubDetail? = null,
    var detailList: List<ChallengeDailyInfo>? = null,
)
