package com.quanetia.xindao.entity.imagery

import androidx.annotation.Keep

/**
 * The user's imagery as worn: one material per part (type 5 is the background); confirmFlag 1 asks
 * a new follower to look at it.
 */
@Keep
data class UserImageryBean(
    val list: List<ImageryMaterialBean>? = null,
    val confirmFlag: Int? = null,
)
