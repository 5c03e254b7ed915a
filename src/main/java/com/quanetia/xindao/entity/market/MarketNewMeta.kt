package com.quanetia.xindao.entity.market

import androidx.annotation.Keep

/** The store's newest arrival, by its id (the store's badge shows until it is read). */
@Keep
data class MarketNewMeta(
    val newId: String? = null,
)
