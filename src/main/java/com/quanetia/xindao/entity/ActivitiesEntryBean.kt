package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** The activity entry on the discover page: shown when hasActivity is 1, with its icon and id. */
@Keep
class ActivitiesEntryBean(
    val hasActivity: Int? = null,
    val id: String? = null,
    val icon: String? = null,
)
