/*
 * Holds the route paths under the night-talk prefix and opens the chat screen through
 * navigateForResult, passing the talk id as the extras_arg string.
 */
package com.quanetia.xindao.route.path

import android.app.Activity
import com.quanetia.xindao.route.navigateForResult

/**
 * 深夜谈相关跳转
 */
object NightTalkRoute {

    private const val nightTalkPath = "/nightTalk"

    const val initPath = "${nightTalkPath}/init"

    const val eggDetailPath = "${nightTalkPath}/eggDetail"

    const val eggStoreDialogPath = "${nightTalkPath}/eggStoreDialog"

    const val entryPopPath = "${nightTalkPath}/entryPop"

    const val chatPath = "${nightTalkPath}/chat"

    /**
     * @param talkId 深夜谈id
     */
    fun openChat(activity: Activity?, talkId: String?) {
        // A null id returns before navigating, so the chat screen is never opened without an id.
        if (talkId == null) return
        activity.navigateForResult(chatPath) {
            withString("extras_arg", talkId)
        }
    }
}
