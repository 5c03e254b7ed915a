package com.quanetia.xindao.route.util

import com.quanetia.cookielib.livedata.ValueLiveEvent
import com.quanetia.xindao.entity.group.UserAccessBean
import com.quanetia.xindao.entity.resonance.LatestResonancesResp
import com.quanetia.xindao.entity.user.UserInfoBean

/*
 * The app's container, clock, home config, user and latest resonance under the other names the
 * callers use (see RouterUtil, RouteUserUtilKt, LatestResonanceKt).
 */

fun globalDi() = appKodein

val di get() = appKodein

fun serverClock() = timeProvider

fun appConfig() = timeProvider

val xhsOuterIsHomeInitConfig get() = homeConfig

fun getUserInfoLive() = userInfoLive

fun currentUser(): UserInfoBean? = userInfo

fun setUserInfo(info: UserInfoBean?) {
    userInfo = info
}

fun latestResonances() = lastRsnInfo

val lastRsnInfo2 get() = lastRsnInfo

fun LatestResonancesResp?.containsResonance() = isValidResonance()

/** A signed-in user who may comment: teenager mode blocks comments (with its toast). */
fun canComment(): Boolean = checkLogin() && teenagerComment

/** The signed-in user's info and IM access under the names the pages use. */
object UserInfoManager {

    val userInfo: ValueLiveEvent<UserInfoBean?>
        get() = userInfoLive

    fun userInfo(): UserInfoBean? = com.quanetia.xindao.route.util.userInfo

    fun get(): UserInfoBean? = com.quanetia.xindao.route.util.userInfo

    fun currentUser(): UserInfoBean? = com.quanetia.xindao.route.util.userInfo

    fun userAccess(): UserAccessBean? = userAccessInfo
}
