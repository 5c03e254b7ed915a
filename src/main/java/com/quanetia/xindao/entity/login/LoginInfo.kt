package com.quanetia.xindao.entity.login

import androidx.annotation.Keep

/**
 * The profile the user fills in; fields left null are not changed.
 */
@Keep
data class LoginInfo(
    val nickName: String? = null,
    val sex: Int? = null,
    val headImg: String? = null,
    val birthday: String? = null,
    val islandName: String? = null,
)
