package com.quanetia.xindao.login

import com.quanetia.xindao.entity.login.LoginInfo
import com.quanetia.xindao.entity.login.LoginResp
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * What LoginViewModel gathers during one login: the phone and its area code (captchaCode, sent as
 * areaCode), the third-party login in progress and the profile filled in afterwards.
 */
class LoginBean {
    var captchaCode: String = "86"
    var phone: String = ""
    var captchaKey: String? = null
    var loginType: Int = 0
    var openId: String? = null
    var userInfo: UserInfoBean? = null
    var loginResp: LoginResp? = null
    var loginInfo: LoginInfo = LoginInfo()
}
