/*
 * Applies the fragment's input mode with the stored flag, and does nothing when there is no chat
 * or input layout.
 */
package com.quanetia.xindao.im.chat

internal class ChangeInputModeCoroutine(private val frag: GroupChatFrag, private val enabled: Boolean) {

    operator fun invoke() {
        frag.chatLayout?.iInputLayout?.setInputMode(frag.inputMode, enabled)
    }
}
