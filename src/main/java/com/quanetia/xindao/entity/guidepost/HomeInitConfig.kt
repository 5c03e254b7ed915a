package com.quanetia.xindao.entity.guidepost

import androidx.annotation.Keep

/**
 * The home screen's configuration: letterBoxUuid names the letter box the worries home opens by
 * default; link is where the guidepost leads.
 */
@Keep
data class HomeInitConfig(
    val letterBoxUuid: String? = null,
    val link: String? = null,
)
