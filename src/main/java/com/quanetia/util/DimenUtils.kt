package com.quanetia.util

/** Other names under which the code calls [com.quanetia.util.ui.DimenUtil]. */
typealias DimenUtils = com.quanetia.util.ui.DimenUtil

typealias DimenUtil = com.quanetia.util.ui.DimenUtil

typealias DensityUtils = com.quanetia.util.ui.DimenUtil

/** This many dp in whole pixels. */
val Int.dpRound: Int get() = dpToPxRounded(this)

/** This many dp in pixels. */
val Float.dpF: Float get() = dipToPx(this)
