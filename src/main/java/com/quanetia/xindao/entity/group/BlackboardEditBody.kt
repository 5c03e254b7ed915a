package com.quanetia.xindao.entity.group

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PictureEntity

/** The blackboard editor's submit: the group and its pictures, in the order shown. */
@Keep
data class BlackboardEditBody(
    val groupId: String?,
    val pictureList: List<PictureEntity>,
)
