package com.quanetia.xindao.entity.vip

import androidx.annotation.DrawableRes

/**
 * A member privilege: its icon, name and description, whether it shows a tag, and whether it is
 * locked (with the icon then shown).
 */
data class VipPowerBean(
    @DrawableRes val icon: Int,
    val name: String,
    val desc: String,
    val isLock: Boolean = false,
    val showTag: Boolean = false,
    @DrawableRes val lockIcon: Int? = null,
)
