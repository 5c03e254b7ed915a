/*
 * A callback that takes a success flag and message and discards both.
 */
package com.quanetia.xindao.resonance

// Ignores the result
internal object ResultCallback : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, msg: String?) {
    }

}
