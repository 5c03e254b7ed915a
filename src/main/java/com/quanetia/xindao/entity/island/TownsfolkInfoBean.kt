package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/**
 * A resident (townsfolk) of the user's island: its id and full name, and its upper and lower
 * pictures and animations.
 */
@Keep
data class TownsfolkInfoBean(
    val residentId: String? = null,
    val fullName: String? = null,
    val upperImg: String? = null,
    val upperSvga: String? = null,
    val lowerImg: String? = null,
    val lowerSvga: String? = null,
    var abilitys: List<TownsfolkAbilityBean>? = null,
)
