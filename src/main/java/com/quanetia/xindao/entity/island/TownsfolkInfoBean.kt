package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/**
 * A resident (townsfolk) of the user's island: its id, name and full name, its upper and lower
 * pictures and animations, and its file: race, homeland and hobby.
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
    val name: String? = null,
    val raceName: String? = null,
    val homeland: String? = null,
    val hobby: String? = null,
)
