package com.quanetia.xindao.im.chat

/**
 * Accepts any result, including null, and does nothing with it.
 */
internal object IgnoreResultC: ((Any?) -> Unit) {
    override fun invoke(result: Any?) {
        // result is ignored
    }
}
