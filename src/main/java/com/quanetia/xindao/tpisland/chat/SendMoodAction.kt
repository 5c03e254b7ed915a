/*
 * Wraps a fragment and a mood bean into a no-argument callback that sends the mood through the
 * fragment's view model.
 */
package com.quanetia.xindao.tpisland.chat

import com.quanetia.xindao.entity.mood.MoodBean

internal class SendMoodAction(private val frag: TpGroupChatFrag , private val bean: MoodBean) : () -> Unit {

    override fun invoke() {
        sendMood()
    }

    private fun sendMood() {
        frag.viewModel.sendMood(bean)
    }
}
