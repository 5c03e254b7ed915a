package com.quanetia.xindao.entity.login

import androidx.annotation.Keep

/**
 * The profile the user fills in; fields left null are not changed.
 */
@Keep
data class LoginInfo(
    var nickName: String? = null,
    var sex: Int? = null,
    var headImg: String? = null,
    var birthday: String? = null,
    var islandName: String? = null,
) {
    /** Sex 1 is male, 2 female. */
    fun isMale(): Boolean = sex == 1
}
