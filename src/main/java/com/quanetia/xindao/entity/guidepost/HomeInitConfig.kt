package com.quanetia.xindao.entity.guidepost

import androidx.annotation.Keep

/**
 * The home screen's configuration; letterBoxUuid names the letter box the worries home opens by
 * default.
 */
@Keep
data class HomeInitConfig(
    val letterBoxUuid: String? = null,
)
