/*
 * Supplies a fresh AtomicBoolean, initially false, on each invocation.
 */
package com.quanetia.xindao.resonance

import java.util.concurrent.atomic.AtomicBoolean

private object AtomicBooleanFactory : () -> AtomicBoolean {

    override fun invoke(): AtomicBoolean {
        return AtomicBoolean()
    }
}
