package com.quanetia.xindao.im.chat

/**
 * Stateless singleton, so one instance serves every caller and accepts null.
 */
internal object IgnoreResultB: ((Any?) -> Unit) {
    override fun invoke(result: Any?) {
        // result is ignored
    }
}
