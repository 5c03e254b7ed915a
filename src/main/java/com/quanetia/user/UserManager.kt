package com.quanetia.user

import com.quanetia.cookielib.livedata.LiveEventObservable
import com.quanetia.cookielib.livedata.Store
import com.quanetia.storage.getUserClass
import com.quanetia.storage.putUserLogged
import com.quanetia.storage.setUserFile

/** Whether a user is signed in. */
object LoginState {
    val flagStore = Store(false)
}

/**
 * The signed-in user, read through and saved by the installed [UserConfig].
 */
object UserManager {

    val instance get() = this

    private val userLive = Store<UserData?>()
    private var loaded = false
    private var imLinkInfo: ImLinkInfo? = null

    fun currentUser(): UserData? = getUserData()

    /** The saved user on first call (only if still signed in), the one set later afterwards. */
    fun getUserData(): UserData? {
        if (!loaded) {
            loaded = true
            val config = userExtConfig
            val saved = config.user() ?: config.getInfoByKey(config.userInfoKey)
            if (saved != null && config.isLogin(saved)) {
                userLive.value = saved
                setUserFile(saved.id)
                LoginState.flagStore.update(true)
            }
        }
        return userLive.value
    }

    fun setUserData(user: UserData) {
        loaded = true
        userExtConfig.saveUser(user)
        userLive.value = user
        setUserFile(user.id)
        LoginState.flagStore.update(userExtConfig.isLogin(user))
    }

    /** Takes new user info, keeping the session fields of the current user. */
    fun updateUserData(user: UserData) {
        getUserData()?.let { userExtConfig.mergeUser(it, user) }
        setUserData(user)
    }

    inline fun <reified T : UserData> changeLoginInfo(block: T.() -> Unit) {
        (getUserData() as? T)?.let {
            it.block()
            setUserData(it)
        }
    }

    fun clearUserData() {
        loaded = true
        userExtConfig.clearSession()
        imLinkInfo = null
        userLive.value = null
        setUserFile(null)
        LoginState.flagStore.update(false)
    }

    fun getUserDataLive(): LiveEventObservable<UserData?> = userLive

    fun getUserLoginLive(): Store<Boolean> = LoginState.flagStore

    /** The stored access info, or a new empty one that the group screens fill in. */
    fun getImLinkInfo(): ImLinkInfo? =
        imLinkInfo ?: (getUserClass(userExtConfig.accessInfoKey, userExtConfig.accessInfoClass)
            ?: userExtConfig.accessInfoClass.newInstance()).also { imLinkInfo = it }

    fun setImLinkInfo(info: ImLinkInfo?) {
        imLinkInfo = info
        putUserLogged(userExtConfig.accessInfoKey, info)
    }

    // Other names under which the code reads the user.

    fun getUserInfo(): UserData? = getUserData()

    fun userLiveData(): LiveEventObservable<UserData?> = getUserDataLive()

    fun userInfo(): LiveEventObservable<UserData?> = getUserDataLive()
}
