package com.quanetia.xindao.entity.login

import androidx.annotation.Keep
import com.quanetia.xindao.entity.user.UserInfoBean

/**
 * The answer to a login: the user's token and secret, whether a phone is bound (1) and the
 * profile filled in (1), the third-party access token, and the user.
 */
@Keep
data class LoginResp(
    val userToken: String? = null,
    val userSecret: String? = null,
    val bindedMobile: Int? = null,
    val filledInfo: Int? = null,
    val thirdLoginAccessToken: String? = null,
    val userInfo: UserInfoBean? = null,
) {
    fun unboundPhoneNumber(): Boolean = bindedMobile != 1

    fun missingInfo(): Boolean = filledInfo != 1
}
