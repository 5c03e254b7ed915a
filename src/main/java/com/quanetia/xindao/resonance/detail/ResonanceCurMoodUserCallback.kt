/*
 * Handles a follow result without reading it: marks the other match as followed, posts the index
 * to the view model, then broadcasts the user passed at construction.
 */
package com.quanetia.xindao.resonance.detail

import app.state.AppStateHolder
import com.quanetia.xindao.entity.resonance.ResonanceDetailResp
import com.quanetia.xindao.entity.user.UserInfoBean
import kotlin.collections.mapOf

class ResonanceCurMoodUserCallback(
    private val detail: ResonanceDetailResp,
    private val vm: ResonanceDetailVM,
    private val index: Int,
    private val user: UserInfoBean,
) : (UserInfoBean?) -> Unit {
    override fun invoke(bean: UserInfoBean?) {
        handleUser(bean)
    }

    private fun handleUser(bean: UserInfoBean?) {
        detail.otherMatch.followed = 1
        vm.requestFollowLiveEvent.post(index)
        // Broadcast the now-followed user, keyed by uuid
        if (detail.otherMatch.user != null) {
            AppStateHolder.instance.userLiveEvent().post(mapOf(user.uuid.orEmpty() to user.apply {
                followed = 1
            }))
        }
    }
}
