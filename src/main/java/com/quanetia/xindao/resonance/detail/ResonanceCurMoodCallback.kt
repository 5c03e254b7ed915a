/*
 * Handles a resonance result without reading it: marks the other match as followed, posts the item
 * index to the view model's follow event, then broadcasts the matched user.
 */
package com.quanetia.xindao.resonance.detail

import app.state.AppStateHolder
import com.quanetia.xindao.entity.resonance.ResonanceDetailResp
import com.quanetia.xindao.entity.resonance.ResonanceResp
import kotlin.collections.mapOf

class ResonanceCurMoodCallback(
    private val detail: ResonanceDetailResp, private val vm: ResonanceDetailVM, private val index: Int
) : (ResonanceResp?) -> Unit {
    override fun invoke(resp: ResonanceResp?) {
        handleResonance(resp)
    }

    private fun handleResonance(resp: ResonanceResp?) {
        detail.otherMatch.followed = 1
        vm.requestFollowLiveEvent.post(index)
        // Broadcast the now-followed user, keyed by uuid
        detail.otherMatch.user?.let { user ->
            AppStateHolder.instance.userLiveEvent().post(mapOf(user.uuid.orEmpty() to user.apply {
                followed = 1
            }))
        }
    }
}
