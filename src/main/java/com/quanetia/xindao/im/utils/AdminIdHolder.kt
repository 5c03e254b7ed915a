package com.quanetia.xindao.im.utils

import com.quanetia.xindao.route.util.getUserInfo
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The IM ids of the official accounts whose messages ChatManager handles; the signed-in user is
 * an admin when the set holds their uuid.
 */
object AdminIdHolder {
    val instance get() = this

    val adminIds = CopyOnWriteArraySet<String>()

    fun isAdmin() = adminIds.contains(getUserInfo()?.uuid)
}
