package com.quanetia.xindao.entity.guidepost

import androidx.annotation.Keep

/** The home's configuration: where the guidepost leads. */
@Keep
class HomeInitConfig(val link: String? = null)
