package com.quanetia.xindao.market

import com.quanetia.util.dpToPxRounded

/**
 * 返回 [dpToPxRounded] 对 5 的结果。
 */
internal object InitialCountProvider : () -> Int by { dpToPxRounded(5) }
