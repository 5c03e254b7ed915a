package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep
import com.quanetia.xindao.entity.medal.MedalMetaInfo

/** One ability of the user's character: its type, value and extra value, and the medals worn on it. */
@Keep
data class UserCharacterDetailBean(
    val type: Int = 0,
    val value: Int = 0,
    val extraValue: Int = 0,
    val labelList: List<MedalMetaInfo>? = null,
)
