package com.quanetia.xindao.im.chat

/**
 * Shared no-op callback for requests whose result nobody needs to read.
 */
internal object IgnoreResultA: ((Any?) -> Unit) {
    override fun invoke(result: Any?) {
        // result is ignored
    }
}
