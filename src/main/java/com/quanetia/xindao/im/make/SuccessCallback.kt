/*
 * Same adapter shape as CompleteCallback: it runs the given callback and ignores the argument
 * passed in.
 */
package com.quanetia.xindao.im.make

class SuccessCallback(
    private val callback: () -> Unit
) : (Any?) -> Unit {
    private fun notifyDone(data: Any?) {
        callback()
    }

    override fun invoke(data: Any?) {
        notifyDone(data)
    }
}
