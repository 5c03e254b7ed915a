/*
 * Adapts a Boolean callback to take any result, always reporting false.
 */
package com.quanetia.xindao.post.detail

class FalseCallback(
    private val callback: (Boolean) -> Unit
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        onResult(result)
    }

    fun onResult(result: Any?) {
        callback(false)
    }
}
