package com.quanetia.xindao.post.detail

/**
 * Adapts any one-argument callback so that it always reports false, ignoring the argument.
 */
class FalseCallback(
    private val callback: (Boolean) -> Unit
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        onResult(p1)
    }

    fun onResult(it: Any?) {
        callback(false)
    }
}
