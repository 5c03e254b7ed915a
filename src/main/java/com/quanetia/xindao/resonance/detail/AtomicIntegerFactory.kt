/*
 * Supplies a new AtomicInteger starting at zero on every invocation.
 */
package com.quanetia.xindao.resonance.detail

import java.util.concurrent.atomic.AtomicInteger

object AtomicIntegerFactory : () -> AtomicInteger {
    override fun invoke() = AtomicInteger()
}
