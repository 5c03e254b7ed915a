/*
 * Runs UserRepository calls for logout, fetching and editing user info, and token refresh through
 * onlyNet, and acts on each result in callbacks. Screen routing happens in those callbacks, and
 * getUserInfo is marked to run on the ON_START lifecycle event.
 */
package com.quanetia.xindao.ui.user

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.quanetia.cookielib.livedata.Store
import com.quanetia.xindao.base.viewmodel.BaseViewModel
import com.quanetia.xindao.entity.login.LoginInfo
import com.quanetia.xindao.entity.user.UserInfoBean
import com.quanetia.xindao.route.navigateForObject
import com.quanetia.xindao.route.router.FeatureUserRouter
import com.quanetia.xindao.route.user.navigate

class UserViewModel(val repository: UserRepository) : BaseViewModel() {

    /**
     * Only modifyUserInfo's success callback posts to it, and it only ever posts true.
     */
    val modifySuccess = Store<Boolean>()

    // Whether logout succeeds or fails, the user is sent to the login page
    fun userLogout() = onlyNet({ repository.userLogout() }, {
        // The !! throws if the router lookup for this path returns null.
        navigateForObject("/feature_user/router", FeatureUserRouter::class.java)!!.navigateToLogin()
    } ,{e,_->
        navigateForObject("/feature_user/router", FeatureUserRouter::class.java)!!.navigateToLogin()
    })

    //用户信息
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun getUserInfo() = onlyNet({ repository.getUserInfo() }, { it.navigate() })

    //修改用户信息
    fun modifyUserInfo(info: UserInfoBean) = onlyNet(
        {
            // Only nickName, sex, headImg and birthday are copied from info into the request.
            repository.modifyUserInfo(
                LoginInfo(
                    info.nickName, info.sex, info.headImg, info.birthday
                )
            )
        },
        {
            // Posted before info.navigate() runs.
            modifySuccess.postEvent(true)
            info.navigate()
        }
    )


    // 刷新token
    fun refreshToken() = onlyNet({ repository.refreshToken() })
}
