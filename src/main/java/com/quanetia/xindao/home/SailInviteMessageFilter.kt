/*
 * Watches incoming IM messages for the home activity. A story recommendation is saved for the
 * logged-in user and shown as a pop from a coroutine tied to the activity's lifecycle, and the
 * method returns true. A sail event with action 1 stores the message time and rechecks pops. Every
 * other message returns false.
 */
package com.quanetia.xindao.home

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import com.quanetia.storage.putUserLogged
import com.quanetia.storage.putUserLoggedLong
import com.quanetia.xindao.im.utils.ChatMessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import app.fragment.ChatStateListener

/** Sail invites and story recommendations over the IM, while the home ([HomeMainAct]) shows. */
class SailInviteMessageFilter(private val vc: HomeMainAct) : ChatStateListener() {

    override fun onNewMessage(message: V2TIMMessage?): Boolean {
        val bean = ChatMessageUtils.getCustomBean(message)
        // A message carrying both bodies never reaches the sail check.
        return if (bean?.storyRecommendBody != null) {
            vc.lifecycleScope.launch {
                putUserLogged("home_last_story_recommend_pop", bean.storyRecommendBody)
                vc.showStoryRecommendPop()
            }
            true
        } else {
            if (bean?.sailEventBody?.action == 1) {
                // The timestamp is scaled by 1000, e.g. 1,700,000,000 becomes 1,700,000,000,000.
                putUserLoggedLong("home_sail_invite_pop", message!!.timestamp * 1000L)
                vc.checkHomePops()
            }
            false
        }
    }
}
