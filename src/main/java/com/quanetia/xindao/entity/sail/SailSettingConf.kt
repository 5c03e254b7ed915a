package com.quanetia.xindao.entity.sail

import androidx.annotation.Keep

/** The user's voyage settings; each switch is 1 on, 0 off. */
@Keep
data class SailSettingConf(
    var privateSail: Int? = null,
    var teamSail: Int? = null,
    var sailMsg: Int? = null,
    var sailPreview: Int? = null,
    var vibrateTips: Int? = null,
    var voiceTips: Int? = null
)
