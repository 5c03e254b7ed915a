package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** What the character gained since last checked, per ability (emotion, execution, ...). */
@Keep
data class CharacterUpgradeInfo(
    var emotion: Int = 0,
    var execution: Int = 0,
    var social: Int = 0,
    var empathy: Int = 0,
    var selfReflection: Int = 0,
)
