/*
 * Opens the daily challenge screen for the mood's challenge when clicked. It then logs an event
 * whose code depends on whether the challenge is an album.
 */
package com.quanetia.xindao.sea.detail

import android.view.View
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.util.logEvent

internal class AlbumClickListener(private val act: MoodDetailAct) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        val moodDetail = act.viewModel.moodDetail.value
        val challenge = moodDetail?.challenge
        // Nothing happens when no detail is loaded yet or the mood has no challenge.
        if (challenge != null) {
            DailyChallengePath.goChallengeDaily2(
                challenge.info?.id,
                challenge.detail?.id,
                act
            )
            if (challenge.isAlbum) {
                logEvent("XQXQ0018")
            } else {
                logEvent("XQXQ0016")
            }
        }
    }
}
