/*
 * Returns a new, unset AtomicBoolean each time it is called as a function.
 */
package com.quanetia.xindao.im.chat.group

import java.util.concurrent.atomic.AtomicBoolean

private object AtomicBooleanFactory : () -> AtomicBoolean {

    override fun invoke(): AtomicBoolean {
        // A new instance starts false.
        return AtomicBoolean()
    }
}
