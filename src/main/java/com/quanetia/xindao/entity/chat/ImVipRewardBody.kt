package com.quanetia.xindao.entity.chat

import androidx.annotation.Keep
import com.quanetia.xindao.entity.furniture.FurnitureBean

/**
 * The rewards a membership message (type 36) gives: the furniture items handed out.
 */
@Keep
data class ImVipRewardBody(
    val gives: List<FurnitureBean>? = null,
)
