/*
 * Creates a new AtomicBoolean starting at false every time it is invoked.
 */
package com.quanetia.xindao.resonance

import java.util.concurrent.atomic.AtomicBoolean

private object AtomicFlagFactory : () -> AtomicBoolean {

    override fun invoke(): AtomicBoolean {
        return AtomicBoolean()
    }
}
