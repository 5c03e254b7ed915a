package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** A finished training: its id and the values it added to the abilities. */
@Keep
data class TrainRecordBean(
    val id: String? = null,
    val abilityValues: List<CharacterTrainBean>? = null,
)
