package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep

/** A user's run of a challenge: the challenge and the days recorded. */
@Keep
data class UserChallengeResp(
    var info: ChallengeSubDetail? = null,
    var recordList: List<UserChallengeRecordInfo>? = null,
)
