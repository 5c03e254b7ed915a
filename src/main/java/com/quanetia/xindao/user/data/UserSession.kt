package com.quanetia.xindao.user.data

import com.quanetia.xindao.route.util.userIsLogin
import com.quanetia.xindao.route.util.userToken

/**
 * The signed-in user's session as the start screens read it: the token and the login flag, both
 * from the user store (com.quanetia.user.UserManager).
 */
class UserSession private constructor() {

    val token: String
        get() = userToken

    val isLogin: Boolean
        get() = userIsLogin.value == true

    companion object {
        @get:JvmName("lazyInstance")
        private val instance by lazy { UserSession() }

        @JvmStatic
        fun getInstance(): UserSession = instance
    }
}
