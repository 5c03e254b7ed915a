/*
 * A supplier lambda that builds a new GroupChatManager on every invocation.
 */
package com.quanetia.xindao.im.chat.group

import com.quanetia.xindao.im.chat.GroupChatManager

internal class ChatSessionFactory : () -> GroupChatManager {
    override fun invoke(): GroupChatManager {
        return GroupChatManager()
    }
}
