/*
 * Singleton function that accepts any argument, including null, and ignores it.
 */
package com.quanetia.xindao.sail.make

object NoOpCallback : (Any?) -> Unit {

    override fun invoke(it: Any?) {

    }
}
