/*
 * Sends the password with status 1 to turn the mode on or 0 to turn it off. On success, it stores
 * a copy of the cached user info with that status, then fires modeChanged for the password page.
 */
package com.quanetia.xindao.teenager

import com.quanetia.cookielib.livedata.BaseLiveEvent
import com.quanetia.xindao.entity.user.TeenagerModeBody
import com.quanetia.xindao.feature.base.viewmodel.BaseViewModel
import com.quanetia.xindao.route.util.updateUserInfo
import com.quanetia.xindao.route.util.userInfo

/**
 * 青少年模式：以密码开启或关闭；服务器接受后本地用户信息的 teenagerStatus 随之更新。
 */
class TeenagerVM : BaseViewModel() {

    /** The teenagerStatus just set (1 on, 0 off). */
    val modeChanged = BaseLiveEvent<Int>()

    fun setPassword(password: String, close: Boolean) {
        val status = if (close) 0 else 1
        launchRequest({ loginService.setTeenagerPassword(TeenagerModeBody(password, status)) }, {
            // With no cached user info, nothing is stored, but the event still fires.
            userInfo?.let { updateUserInfo(it.copy(teenagerStatus = status)) }
            modeChanged.value = status
        })
    }
}
