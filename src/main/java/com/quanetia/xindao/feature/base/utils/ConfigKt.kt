package com.quanetia.xindao.feature.base.utils

import com.quanetia.cookielib.DeviceUtils

/**
 * The screen's width in pixels (dialogs, footers and image frames are sized from it).
 */
fun screenWidth(): Int = DeviceUtils.getApp().resources.displayMetrics.widthPixels

/** The screen's height in pixels. */
val defaultDelay: Int get() = DeviceUtils.getApp().resources.displayMetrics.heightPixels

// The function forms the code calls.
@JvmName("defaultDelayOf")
fun getDefaultDelay(): Int = defaultDelay

fun screenHeight(): Int = defaultDelay

fun imageWidth(): Int = screenWidth()

val maxDialogWidth: Int get() = screenWidth()
