package com.quanetia.xindao.entity.imagery

import androidx.annotation.Keep

/**
 * The user's imagery as worn: one material per part (type 5 is the background).
 */
@Keep
data class UserImageryBean(
    val list: List<ImageryMaterialBean>? = null,
)
