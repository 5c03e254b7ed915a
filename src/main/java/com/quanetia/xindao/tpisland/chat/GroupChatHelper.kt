package com.quanetia.xindao.tpisland.chat

import android.os.SystemClock
import com.tencent.imsdk.v2.V2TIMManager

/**
 * The topic-island group chat's send pace: the time of the user's last sent message per group; a
 * message within [MIN_INTERVAL] of it is too frequent.
 */
object GroupChatHelper {

    private const val MIN_INTERVAL = 1000L

    private val lastSent = HashMap<String, Long>()

    fun isSendTooFrequent(groupId: String): Boolean {
        val last = lastSent[groupId] ?: return false
        return SystemClock.elapsedRealtime() - last < MIN_INTERVAL
    }

    fun markSent(groupId: String) {
        lastSent[groupId] = SystemClock.elapsedRealtime()
    }

    /** Another member's account may always be forwarded to; the user's own only at the send pace. */
    fun canForward(groupId: String, account: String): Boolean =
        account != V2TIMManager.getInstance().loginUser || !isSendTooFrequent(groupId)
}
