/*
 * Supplies a new AtomicBoolean, initially false, on every call.
 */
package com.quanetia.xindao.im.chat

import java.util.concurrent.atomic.AtomicBoolean

object AtomicBooleanSupplier : () -> AtomicBoolean {
    override fun invoke(): AtomicBoolean = AtomicBoolean()
}
