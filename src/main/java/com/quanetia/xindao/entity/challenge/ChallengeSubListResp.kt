package com.quanetia.xindao.entity.challenge

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PageResult

/** A page of challenges; only hasMore 1 means a further page. */
@Keep
data class ChallengeSubListResp(
    val hasMore: Int? = null,
    val challengeList: List<ChallengeSubDetail>? = null,
) : PageResult<ChallengeSubDetail> {

    override val list: List<ChallengeSubDetail>?
        get() = challengeList

    override fun next(): Boolean = hasMore == 1
}
