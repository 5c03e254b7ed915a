/*
 * Exposes the signed-in user's data, IM access info, tokens and login state as typed top-level
 * properties over the imported user manager, whose storage is the only shared state. Reads cast
 * the stored objects with as?, so a missing value or a value of another type reads as null. Writes
 * go back through the manager. The two teenager flags show a toast and return false when
 * teenagerStatus is 1, so reading them is a permission check with a visible side effect.
 */
@file:JvmName("RouteUserUtilKt")

package com.quanetia.xindao.route.util

import com.quanetia.cookielib.livedata.Store
import com.quanetia.cookielib.livedata.ValueLiveEvent
import com.quanetia.cookielib.livedata.mapTo
import com.quanetia.user.UserManager
import com.quanetia.util.ToastUtils
import com.quanetia.xindao.entity.boolValue
import com.quanetia.xindao.entity.group.UserAccessBean
import com.quanetia.xindao.entity.intValue
import com.quanetia.xindao.entity.user.UserInfoBean

var userInfo: UserInfoBean?
    get() = (UserManager.getUserData() as? UserInfoBean)
    set(value) {
        // In debug builds a null assignment fails fast through check. In other builds null is
        // skipped and the stored data stays as it was.
        if (isAppDebug()) {
            check(value != null) { "cannot set null userInfo" }
        }
        value?.let { UserManager.setUserData(it) }
    }

@JvmName("currentUserInfo")
fun getUserInfo() = userInfo

fun clearUserAccessInfo() {
    // This clears fields on the object the getter returns without calling the setter. When no
    // access info is stored, nothing happens.
    userAccessInfo?.groupId = null
    userAccessInfo?.sceneId = null
    userAccessInfo?.group = null
    userAccessInfo?.type = null
}

val userInfoLive: ValueLiveEvent<UserInfoBean?>
    get() {
        // Each read builds a new Store, so two reads give two separate live events.
        val store = Store<UserInfoBean?>()
        UserManager.getUserDataLive().mapTo(store, UserInfoCaster())
        return store
    }

val teenagerRecharge: Boolean
    get() {
        // A null userInfo or any status other than 1 gives false here, so the property returns
        // true with no toast.
        val temp = userInfo?.teenagerStatus == 1
        if (temp) {
            ToastUtils.showText("青少年模式下无法充值")
        }
        return !temp
    }

val teenagerComment: Boolean
    get() {
        val isTeenager = userInfo?.teenagerStatus == 1
        if (isTeenager) {
            ToastUtils.showText("青少年模式下无法评论")
        }
        return !isTeenager
    }

val userToken: String
    get() {
        // Falls back to an empty string when no user info is stored.
        return userInfo?.token ?: ""
    }

fun updateUserInfo(userInfo: UserInfoBean) {
    UserManager.updateUserData(userInfo)
}

fun clearLoginInfo() {
    UserManager.clearUserData()
}

var userAccessInfo: UserAccessBean?
    get() = UserManager.getImLinkInfo() as? UserAccessBean
    set(value) = UserManager.setImLinkInfo(value)

val userTokenSecret: String
    get() {
        return userInfo?.tokenSecret ?: ""
    }

var userFilledInfo: Boolean
    get() {
        return userInfo?.filledInfo?.boolValue() == true
    }
    set(value) {
        // Stored as an int through intValue(). The getter reads true only when filledInfo is
        // present and boolValue() is true.
        UserManager.changeLoginInfo<UserInfoBean> { filledInfo = value.intValue() }
    }

val userIsLogin: ValueLiveEvent<Boolean>
    get() = UserManager.getUserLoginLive()

fun getUserInfoLoginLive() = userIsLogin

@JvmName("getUserAccessInfoOf")
fun getUserAccessInfo() = userAccessInfo

/** The signed-in user's info under the names the code calls it (see [userInfo], [userInfoLive]). */
object UserManager {

    fun currentUser(): UserInfoBean? = userInfo

    fun getUserInfo(): UserInfoBean? = userInfo

    fun userLiveData(): ValueLiveEvent<UserInfoBean?> = userInfoLive

    fun userInfo(): ValueLiveEvent<UserInfoBean?> = userInfoLive
}
