package com.quanetia.xindao.entity

import androidx.annotation.Keep

/** The host store's rule description: its picture. */
@Keep
data class StoreRuleBean(
    val groceryDescImg: String? = null,
)
