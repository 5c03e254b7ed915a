/*
 * Marks an event map as a post by overwriting its "type" entry with a fixed label; invoke
 * delegates to fillTypePost.
 */
package com.quanetia.xindao.home

internal object PostEventHandler : (MutableMap<String, String>) -> Unit {
    fun fillTypePost(event: MutableMap<String, String>) {
        event["type"] = "\u5e16\u5b50"
    }

    override fun invoke(event: MutableMap<String, String>) = fillTypePost(event)
}
