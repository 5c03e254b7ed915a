/*
 * Ignores the given View and opens ChatRouter.chatFix with the current user's id, or null if
 * absent.
 */
package com.quanetia.xindao.sail.memoir.pair

import android.view.View
import com.quanetia.xindao.route.path.ChatRouter
import com.quanetia.xindao.route.util.getUserInfo

object OpenUserPair : (View) -> Unit {
    override fun invoke(it: View) {
        val userInfo = getUserInfo()
        ChatRouter.chatFix(userInfo?.id)
    }
}
