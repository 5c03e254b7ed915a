package com.quanetia.xindao.entity.login

import androidx.annotation.Keep

/**
 * A login by captcha: the captcha the user typed, the phone (area code and number), the login
 * type, the third-party open id and type for a third-party login, and the pre-login access token.
 */
@Keep
data class LoginCheckCode(
    val captcha: String,
    val areaCode: String,
    val type: Int,
    val openId: String?,
    val mobile: String,
    val accessToken: String?,
    val thirdType: Int,
)
