/*
 * Supplies a new, unset AtomicBoolean each time it is invoked.
 */
package com.quanetia.xindao.groupware

import java.util.concurrent.atomic.AtomicBoolean

internal object AtomicBooleanFactory : () -> AtomicBoolean  {
    override fun invoke() = AtomicBoolean()
}
