package com.quanetia.xindao.im

import app.fragment.ResultListener
import com.quanetia.xindao.entity.group.GroupTicket
import com.quanetia.xindao.im.chat.ChatConfigManager
import com.quanetia.xindao.route.util.getUserInfo

/**
 * Signs the app's user in to the IM: the user's uuid, with the signature of the group ticket the
 * backend handed out, or the session token when there is no ticket.
 */
object ChatClient {

    fun login(ticket: GroupTicket?, listener: ResultListener?) {
        ChatConfigManager.login(getUserInfo()?.uuid, ticket?.userSig ?: getUserInfo()?.token, listener)
    }
}
