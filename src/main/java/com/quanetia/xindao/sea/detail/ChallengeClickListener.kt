/*
 * Sends a click on the mood's challenge or topic label to the matching screen and logs an event
 * for it. For an album challenge, the album detail opens when the mood belongs to the current
 * user. Otherwise the user album route opens, with the challenge id and the mood uuid as extras. A
 * non-album challenge opens the user challenge screen. Without a challenge, the mood's topic opens
 * if it has a topic id.
 */
package com.quanetia.xindao.sea.detail

import android.view.View
import com.quanetia.xindao.entity.topic.TopicBean
import com.quanetia.xindao.route.navigateForResult
import com.quanetia.xindao.route.path.DailyChallengePath
import com.quanetia.xindao.route.path.TopicRouter
import com.quanetia.xindao.route.util.getUserInfo
import com.quanetia.xindao.route.util.logEvent

internal class ChallengeClickListener(private val act: MoodDetailAct) : Function1<View, Unit> {

    override fun invoke(p1: View) {
        if (act.viewModel.moodDetail.value?.challenge != null) {
            val challenge = act.viewModel.moodDetail.value?.challenge
            val uuid = act.viewModel.moodDetail.value?.uuid
            if (challenge?.info?.isAlbum == true) {
                if (uuid == getUserInfo()?.id) {
                    DailyChallengePath.goAlbumDetail2(
                        challenge.info?.id,
                        challenge.info?.userChallengeInfo?.id
                    )
                } else {
                    act.navigateForResult("/daily_challenge/user_album",
                        bundleBlock = ChallengeNavigationExtras(challenge, uuid)
                    )
                }
                logEvent("XQXQ0019")
            } else {
                DailyChallengePath.goUserChallenge(challenge?.info?.userChallengeInfo?.id, uuid, context = act)
                logEvent("XQXQ0017")
            }
        } else {
            // When topicId is null, no topic opens and no event is logged.
            act.viewModel.moodDetail.value?.topicId?.toInt()
                ?.let {
                    TopicRouter.openTopic(TopicBean(id = it, name = act.viewModel.moodDetail.value?.topicName))
                    logEvent("XQXQ0006")
                }
        }
    }
}
