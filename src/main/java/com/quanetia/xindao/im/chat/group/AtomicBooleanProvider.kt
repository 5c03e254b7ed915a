/*
 * Acts as a no-argument function that yields a fresh AtomicBoolean per call.
 */
package com.quanetia.xindao.im.chat.group

import java.util.concurrent.atomic.AtomicBoolean

private object AtomicBooleanProvider : () -> AtomicBoolean {

    override fun invoke(): AtomicBoolean {
        // Each call creates a separate flag that starts false.
        return AtomicBoolean()
    }
}
