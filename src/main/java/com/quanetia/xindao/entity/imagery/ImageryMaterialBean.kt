package com.quanetia.xindao.entity.imagery

import androidx.annotation.Keep

/**
 * A material of the user's imagery (such as the background): the elements it is made of.
 */
@Keep
data class ImageryMaterialBean(
    val list: List<ImageryElementBean>? = null,
)
