package com.quanetia.xindao.feature.base.utils

import com.quanetia.cookielib.DeviceUtils

/**
 * Delay read from the first element of the device config pair.
 */
val extendedDelay: Int get() = DeviceUtils.getConfig().first.toInt()

val defaultDelay: Int get() = DeviceUtils.getConfig().second.toInt()
