package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep

/** The user's current challenge: the challenge (info), today's day (detail), and whether it runs. */
@Keep
data class MoodDailyChallengeBean(
    var info: ChallengeSubDetail? = null,
    var detail: ChallengeDailyInfo? = null,
    var onGoing: Boolean = false,
    var guideText: String? = null,
    /** What a publish that signs the challenge returns for the result page. */
    var successText: String? = null,
    var successImg: String? = null,
    var completeText: String? = null,
) {
    /** Whether the challenge is an album one. */
    val isAlbum: Boolean
        get() = info?.isAlbum == true

    /** Whether the user's run of the challenge has failed (status 4). */
    val hasFail: Boolean
        get() = info?.userChallengeInfo?.status == 4
}
