/*
 * Supplies one shared function object that returns a new AtomicBoolean, initially false, on every
 * call.
 */
package com.quanetia.xindao.tpisland.chat

import java.util.concurrent.atomic.AtomicBoolean

internal class AtomicBooleanFactory : () -> AtomicBoolean {

    companion object {
        val newAtomicBoolean: () -> AtomicBoolean = AtomicBooleanFactory()
    }

    override fun invoke(): AtomicBoolean {
        return AtomicBoolean()
    }
}
