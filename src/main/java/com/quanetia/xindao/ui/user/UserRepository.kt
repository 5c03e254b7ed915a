/*
 * Registers the user screens' DI bindings and wraps their account calls. userModule keeps one
 * UserRepository per container but builds a new UserViewModel on every request, each handed that
 * shared repository. Each repository method is a suspend pass-through to the login service, run by
 * callers in a coroutine.
 */
package com.quanetia.xindao.ui.user

import app.api.HttpServiceManager
import com.quanetia.xindao.entity.login.LoginInfo
import com.quanetia.xindao.route.util.getAppKodein
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

val userModule = DI.Module("UserModule") {
    bind<UserRepository>() with singleton { UserRepository() }
    bind<UserViewModel>() with provider { UserViewModel(instance()) }
}

/** The user's own account calls: log out, read and change the profile, renew the token. */
class UserRepository {

    /**
     * Looked up in the app's container on first use, not at construction.
     */
    private val serviceManager: HttpServiceManager by getAppKodein().instance()

    suspend fun userLogout() = serviceManager.loginService.logout()

    suspend fun getUserInfo() = serviceManager.loginService.getUserInfo()

    suspend fun modifyUserInfo(info: LoginInfo) = serviceManager.loginService.fillUserInfo(info)

    suspend fun refreshToken() = serviceManager.loginService.refreshToken()
}
