/*
 * A supplier that creates a fresh AtomicBoolean, initially false, on every call.
 */
package com.quanetia.xindao.im.chat.group

import java.util.concurrent.atomic.AtomicBoolean

internal class FlagSupplier : () -> AtomicBoolean {
    override fun invoke(): AtomicBoolean {
        return AtomicBoolean()
    }
}
