package com.quanetia.util

/** Other names under which the code calls [com.quanetia.util.ui.DimenUtil]. */
typealias DimenUtils = com.quanetia.util.ui.DimenUtil

typealias DimenUtil = com.quanetia.util.ui.DimenUtil
