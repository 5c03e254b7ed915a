/*
 * A no-argument action that navigates through DailyChallengePath.goChallengeDetail for the stored
 * group ID and applies the shared extras_style callback to the route.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.route.path.DailyChallengePath

internal class OpenGroupAction(private val groupId: String) : () -> Unit {

    override fun invoke() {
        navigate()
    }

    private fun navigate() {
        DailyChallengePath.goChallengeDetail(groupId, extras = ChallengeDetailExtras.extrasStyleInit)
    }
}
