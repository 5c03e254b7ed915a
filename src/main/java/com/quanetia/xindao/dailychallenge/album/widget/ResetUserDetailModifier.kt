/*
 * Stateless modifier that clears msgId and sets status to 0 on a detail's userDetailInfo, and does
 * nothing when that is null.
 */
package com.quanetia.xindao.dailychallenge.album.widget

import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo

object ResetUserDetailModifier : (ChallengeDailyInfo) -> Unit {
    override fun invoke(detail: ChallengeDailyInfo) {
        detail.userDetailInfo?.msgId = null
        detail.userDetailInfo?.status = 0
    }
}
