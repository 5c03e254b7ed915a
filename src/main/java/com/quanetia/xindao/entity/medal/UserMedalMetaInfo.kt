package com.quanetia.xindao.entity.medal

import androidx.annotation.Keep

/** The medal a user shows on the profile: its id, name and its static and animated pictures. */
@Keep
data class UserMedalMetaInfo(
    val labelId: String? = null,
    val name: String? = null,
    val labelStaticUrl: String? = null,
    val labelDynamicUrl: String? = null,
)
