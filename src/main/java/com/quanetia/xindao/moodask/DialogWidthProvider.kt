package com.quanetia.xindao.moodask

import com.quanetia.xindao.feature.base.utils.screenWidth

/**
 * 84% of screenWidth(), truncated toward zero: 1000 gives 840.
 */
fun dialogWidth(): Int = (screenWidth() * 0.84F).toInt()
