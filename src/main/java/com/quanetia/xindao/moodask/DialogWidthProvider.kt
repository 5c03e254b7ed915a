package com.quanetia.xindao.moodask

import com.quanetia.xindao.feature.base.utils.extendedDelay

/**
 * 84% of extendedDelay, truncated toward zero: 1000 gives 840.
 */
fun dialogWidth(): Int = (extendedDelay * 0.84F).toInt()
