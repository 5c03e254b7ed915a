/*
 * Supplies a fresh zero-valued AtomicInteger each time it is invoked.
 */
package com.quanetia.xindao.sail

import java.util.concurrent.atomic.AtomicInteger

internal object SailAtomicIntegerFactory : () -> AtomicInteger {

    override fun invoke(): AtomicInteger = AtomicInteger()
}
