/*
 * When invoked, sets the pray lock flag held by the given view model to true.
 */
package com.quanetia.xindao.im.chat.group

private class LockPraySendCoroutine(
    private val viewModel: BaseGroupChatVM
) {

    fun invoke() {
        viewModel.prayLock().set(true)
    }
}
