/*
 * Supplies a new chat list state on each invoke, and GroupChat likewise supplies a new
 * GroupChatManager each time.
 */
package com.quanetia.xindao.tpisland.chat

internal object ChatStateFactory : () -> TpIslandChatListVC.ChatListState {

    override fun invoke() = TpIslandChatListVC.ChatListState()

    object GroupChat : () -> GroupChatManager {

        override fun invoke(): GroupChatManager = GroupChatManager()
    }
}
