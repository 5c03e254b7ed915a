/*
 * Keeps the login session for UserInfoBean users in the "login_user" preference file. saveUser
 * writes the token, secret and user JSON there; extraKeys and user read them back, and
 * clearSession wipes them. getInfoByKey instead rebuilds a user from the older "PrefsDefault"
 * file. isLogin checks the user's token and can fall back to the saved one. logout asks the server
 * to log out, and refreshAccessInfo sends the app back to the login screen.
 */
package com.quanetia.xindao.feature.base

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.quanetia.cookielib.SharedPrefsUtils.clearPreferences
import com.quanetia.cookielib.SharedPrefsUtils.getSp
import com.quanetia.cookielib.SharedPrefsUtils.putSp
import com.quanetia.storage.containsApp
import com.quanetia.storage.getAppValue
import com.quanetia.xindao.feature.http.loginServiceView
import com.quanetia.user.ImLinkInfo
import com.quanetia.user.UserConfig
import com.quanetia.user.UserData
import com.quanetia.util.json.GsonHelper
import com.quanetia.xindao.entity.group.UserAccessBean
import com.quanetia.xindao.entity.intValue
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.route.util.requestNet
import timber.log.Timber

class UserSessionManager : UserConfig<UserInfoBean> {

    /**
     * One file holds token, secret and user JSON, so clearing it drops all three at once.
     */
    private val loginUser: String = "login_user"

    private val keyToken: String = "token"

    private val keySecret: String = "secret"

    private val keyUserInfo: String = "userInfoBack"

    override val userInfoKey: String = "userInfo"

    override val userInfoClass: Class<UserInfoBean> = UserInfoBean::class.java

    override val accessInfoKey: String = "TIM_AccessInfo"

    override val accessInfoClass: Class<out ImLinkInfo> = UserAccessBean::class.java

    override fun clearSession() {
        clearPreferences(loginUser)
    }

    override fun getInfoByKey(key: String): UserInfoBean? {
        if (key == userInfoKey) {
            // 从旧版本的偏好文件中读取用户信息
            val json = getSp("PrefsDefault", "userInfo", "")
            // Malformed JSON throws here and becomes null, so apply is skipped and null is
            // returned.
            val userInfo = (try {
                GsonHelper.gson.fromJson(json, UserInfoBean::class.java)
            } catch (e: Exception) {
                null
            })?.apply {
                // The "user_token" app value wins when present; otherwise the token comes from the
                // old file.
                token = if (containsApp("user_token")) getAppValue("user_token", "") else getSp("PrefsDefault", "token", "")
                tokenSecret = getSp("PrefsDefault", "tokenSecret", "")
                filledInfo = getSp("PrefsDefault", "filledInfo", false).intValue()
            }
            return userInfo
        }
        return null
    }

    override fun isLogin(user: UserData?, old: Boolean): Boolean {
        var token = (user as? UserInfoBean)?.token

        // When old is false and the token is missing, use the token saved by saveUser. For
        // example, an empty token with "abc" saved gives true.
        if (!old && (token.isNullOrEmpty())) {
            token = extraKeys().first
        }

        return token != null && token.length > 0
    }

    /**
     * Only the credential fields are copied; both arguments must be UserInfoBean or the casts
     * throw.
     */
    override fun mergeUser(source: UserData, target: UserData) {
        (source as UserInfoBean).also { sUser ->
            (target as UserInfoBean).apply {
                token = sUser.token
                tokenSecret = sUser.tokenSecret
                filledInfo = sUser.filledInfo
            }
        }
    }

    override fun extraKeys(): Pair<String, String> {
        val token = getSp(loginUser, keyToken, "")
        val secret = getSp(loginUser, keySecret, "")
        return Pair(token, secret)
    }

    override fun saveUser(user: UserData) {
        val token = user.validToken
        val secret = (user as? UserInfoBean)?.tokenSecret
        // With a null or empty token nothing is written, so the previously saved session stays.
        if (token.isNullOrEmpty()) { return }

        putSp(loginUser, keyToken, token)
        putSp(loginUser, keySecret, secret ?: "")
        putSp(loginUser, keyUserInfo, GsonHelper.toJson(user))
    }

    override fun user(): UserData? {
        val current = getSp(loginUser, keyUserInfo, "")
        Timber.d("user-- loaded")
        return GsonHelper.fromJson(current, UserInfoBean::class.java)
    }

    override fun logout(value: UserData?, complete: () -> Unit) {
        // 当前用户为空，直接回调完成
        if (value == null) {
            complete()
            return
        }

        // Both the success and the error callbacks call complete, so the caller goes on whether or
        // not the server logout works.
        requestNet({
            loginServiceView.logout()
        }, {
            complete()
        }, { _, _ ->
            complete()
        })
    }

    override fun refreshAccessInfo() {
        // NEW_TASK together with CLEAR_TASK removes the existing activities, leaving the login
        // screen as the new task root.
        ARouter.getInstance().build("/login/login")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

}
