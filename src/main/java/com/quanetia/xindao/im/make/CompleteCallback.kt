/*
 * Adapts a no-argument callback into a one-argument function and discards whatever value it
 * receives.
 */
package com.quanetia.xindao.im.make

class CompleteCallback(
    private val callback: () -> Unit
) : (Any?) -> Unit {
    private fun notifyDone(data: Any?) {
        callback()
    }

    override fun invoke(data: Any?) {
        notifyDone(data)
    }
}
