package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** A user as island records name them. */
@Keep
data class SimpleUserInfoBean(val uuid: String?, val nickName: String?, val headImg: String?)
