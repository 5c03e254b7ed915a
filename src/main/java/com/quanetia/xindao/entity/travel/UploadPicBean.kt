package com.quanetia.xindao.entity.travel

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PhotoImage
import com.quanetia.xindao.entity.PictureEntity

/**
 * A picture in an editor's picture list: 0 while only local, 1 once uploaded; the picture; the
 * picked photo it came from (kept so a failed upload can be sent again).
 */
@Keep
data class UploadPicBean(
    var stat: Int,
    val picture: PictureEntity,
    val source: PhotoImage? = null,
)
