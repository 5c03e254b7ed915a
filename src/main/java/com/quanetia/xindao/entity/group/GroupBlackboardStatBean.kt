package com.quanetia.xindao.entity.group

import androidx.annotation.Keep
import com.quanetia.xindao.entity.PictureEntity

/**
 * Whether the group's blackboard shows (status 1) and which of its pages is shown.
 */
@Keep
data class GroupBlackboardStatBean(
    var status: Int? = null,
    var showingIndex: Int? = null,
    var pics: List<PictureEntity>? = null,
) {
    val isOpen: Boolean get() = status == 1
}
