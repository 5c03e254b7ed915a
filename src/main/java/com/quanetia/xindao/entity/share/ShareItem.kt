package com.quanetia.xindao.entity.share

import androidx.annotation.DrawableRes

/** A share target in a share panel: its icon, name and where it shares to. */
data class ShareItem(
    @DrawableRes val icon: Int,
    val name: String,
    val type: ShareType,
)
