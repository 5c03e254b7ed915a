package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** What a training adds to one ability: the ability's id (1 to 5) and the value. */
@Keep
data class CharacterTrainBean(
    val abilityId: Int? = null,
    val abilityValue: Int? = null,
)
