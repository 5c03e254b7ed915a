package com.quanetia.xindao.tpisland.chat

/**
 * Each call builds a new GroupChatManager; no instance is shared.
 */
object ChatStateFactory : () -> GroupChatManager {

    override fun invoke(): GroupChatManager = GroupChatManager()
}
