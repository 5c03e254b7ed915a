package com.quanetia.xindao.entity.sail

/** A member of a chat as the chat screens show them: by name. */
interface ChatMemberInfo {
    val name: String?
}
