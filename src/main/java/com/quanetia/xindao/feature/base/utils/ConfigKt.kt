package com.quanetia.xindao.feature.base.utils

import com.quanetia.cookielib.DeviceUtils

/**
 * Delay read from the first element of the device config pair.
 */
fun extendedDelay(): Int = DeviceUtils.getConfig().first.toInt()

fun defaultDelay(): Int = DeviceUtils.getConfig().second.toInt()
