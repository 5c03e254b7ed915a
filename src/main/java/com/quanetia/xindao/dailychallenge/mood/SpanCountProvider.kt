/*
 * A no-argument function object that returns DimenUtil.dp(18) on every call.
 */
package com.quanetia.xindao.dailychallenge.mood

import com.quanetia.util.DimenUtil

object SpanCountProvider : () -> Int {
    override fun invoke(): Int {
        return DimenUtil.dp(18)
    }
}
