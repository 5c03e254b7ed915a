package state

import com.quanetia.xindao.route.util.userInfoLive

/** The signed-in user's info as it changes. */
object UserSP {
    fun userInfo() = userInfoLive
}
