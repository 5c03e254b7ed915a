/*
 * Sets the view model's countdownState to true.
 */
package com.quanetia.xindao.im.chat

internal class StartCounterCoroutine(private val frag: GroupChatFrag) {

    operator fun invoke() {
        frag.viewModel.countdownState.update(true)
    }
}
