/*
 * Marks an event map as a test by overwriting its "type" entry with a fixed label; invoke
 * delegates to fillTypeTest, so the object can be passed as a function.
 */
package com.quanetia.xindao.home

internal object TestEventHandler : (MutableMap<String, String>) -> Unit {
    fun fillTypeTest(event: MutableMap<String, String>) {
        event["type"] = "\u5fc3\u5c9b\u6d4b\u8bd5"
    }

    override fun invoke(event: MutableMap<String, String>) = fillTypeTest(event)
}
