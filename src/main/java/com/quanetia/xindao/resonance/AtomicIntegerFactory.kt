/*
 * Returns a new AtomicInteger starting at zero on every call.
 */
package com.quanetia.xindao.resonance

import java.util.concurrent.atomic.AtomicInteger

private object AtomicIntegerFactory : () -> AtomicInteger {

    override fun invoke(): AtomicInteger {
        return AtomicInteger()
    }
}
