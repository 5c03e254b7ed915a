/*
 * Fills the user album route's postcard. The challenge's user challenge id goes under extras_arg
 * and the given extra string under extras_data.
 */
package com.quanetia.xindao.sea.detail

import com.alibaba.android.arouter.facade.Postcard
import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean

internal class ChallengeNavigationExtras(
    private val challenge: MoodDailyChallengeBean,
    private val extrasData: String?,
) :
    Function1<Postcard, Unit> {

    override fun invoke(p1: Postcard) {
        p1.withString("extras_arg", challenge.info?.userChallengeInfo?.id)
        p1.withString("extras_data", extrasData)
    }
}
