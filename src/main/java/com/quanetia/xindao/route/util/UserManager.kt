package com.quanetia.xindao.route.util

import com.quanetia.cookielib.livedata.ValueLiveEvent
import com.quanetia.xindao.entity.user.UserInfoBean

/** The signed-in user as the app's screens read it. */
object UserManager {
    fun currentUser(): UserInfoBean? = userInfo

    fun userLiveData(): ValueLiveEvent<UserInfoBean?> = userInfoLive
}
