/*
 * Converts a container's background colour string into a colour int.
 */
package com.quanetia.xindao.entity.mood

import com.quanetia.cookielib.parseColor

/**
 * A null receiver or null bgColor falls back to the default hex.
 */
fun ContainerBean?.safeBgColor(): Int = (this?.bgColor ?: "#94C8F5").parseColor()
