/*
 * Singleton factory; each call returns a new AtomicBoolean starting false.
 */
package com.quanetia.xindao.im.bgm

import java.util.concurrent.atomic.AtomicBoolean

internal object NewAtomicBoolean : () -> AtomicBoolean {
    override fun invoke(): AtomicBoolean {
        return AtomicBoolean()
    }
}
