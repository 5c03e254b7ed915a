package com.quanetia.xindao.entity.travel

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PictureEntity

/** A picture in an editor's picture list: 0 while only local, 1 once uploaded; the picture. */
@Keep
data class UploadPicBean(
    val stat: Int,
    val picture: PictureEntity,
)
