package com.quanetia.xindao.route.util

import com.quanetia.xindao.entity.resonance.LatestResonancesResp

/** The container under the name the follow lists use. */
val globalDI get() = appKodein

/** The home menu's message dot: the unread messages' ids. */
object MessageStore {
    fun unreadMessages() = homeMessageTips
}

/** The home menu's subscribe dot: someone new in the follow lists. */
object SubscribeStore {
    fun hasNewTip() = homeMenuFollowTips
}

/** The user's latest resonance (lastRsnInfo) under the names the resonance screens use. */
object ResonanceUtils {
    val latestResonances get() = lastRsnInfo

    /** No resonance to show: none, or one that is no longer valid. */
    fun isEmpty(resp: LatestResonancesResp?) = !resp.isValidResonance()
}

object RsnRespUtil {
    fun isValid(resp: LatestResonancesResp?) = resp.isValidResonance()
}

object ResonanceManager {
    fun latestResonances() = lastRsnInfo
}

object LatestResonanceManager {
    fun resonanceData() = lastRsnInfo
}
