package com.quanetia.xindao.entity.island

import androidx.annotation.Keep

/**
 * What a townsfolk dialog hands back when it closes: the kind of result, the resident, the ability
 * trained (target) and the training's outcome.
 */
@Keep
data class TownsfolkDialogResult(
    val type: Int? = null,
    val townsfolk: TownsfolkInfoBean? = null,
    val target: String? = null,
    val exercise: Exercise? = null,
) {
    /** A training's outcome: its line, and the ability gained. */
    @Keep
    data class Exercise(val resultStr: String? = null, val ability: Int? = null)
}
