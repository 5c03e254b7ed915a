package com.quanetia.xindao.entity.travel

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PictureEntity

/** One page of a travel story: its text and picture; code tells pages apart before they are saved. */
@Keep
data class TravelGraphBean(
    val id: String? = null,
    var content: String? = null,
    val code: String? = null,
    var seq: Int = 0,
    var picture: PictureEntity? = null,
    var pictureKey: String? = null,
    var moodTagId: String? = null
)
