/*
 * Function object that creates a new AtomicBoolean, initially false, per call.
 */
package com.quanetia.xindao.im

import java.util.concurrent.atomic.AtomicBoolean

internal object AtomicBooleanFactory : () -> AtomicBoolean {
    override operator fun invoke() = AtomicBoolean()
}
