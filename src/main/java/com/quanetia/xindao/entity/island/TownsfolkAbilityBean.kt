package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/** One ability of a resident: which one (target, a capability key), its value and the last change. */
@Keep
data class TownsfolkAbilityBean(
    val target: String? = null,
    val currentAbility: Int? = null,
    val gainAbility: Int? = null,
)
