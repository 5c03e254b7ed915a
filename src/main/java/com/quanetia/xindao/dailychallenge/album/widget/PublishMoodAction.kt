/*
 * Callback that opens mood publishing with type 2 from the controller's activity, attaching the
 * held challenge bean through PublishMoodExtras, which writes it as JSON.
 */
package com.quanetia.xindao.dailychallenge.album.widget

import com.quanetia.xindao.entity.challenge.MoodDailyChallengeBean
import com.quanetia.xindao.route.path.RouteNavigator

class PublishMoodAction(
    private val vc: MyDailyContentVC,
    private val bean: MoodDailyChallengeBean
) : () -> Unit {

    override fun invoke() {
        RouteNavigator.publishMood(
            type = 2,
            context = vc.activity,
            extras = PublishMoodExtras(bean)
        )
    }
}
