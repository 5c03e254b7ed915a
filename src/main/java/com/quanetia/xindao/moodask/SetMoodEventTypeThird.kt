/*
 * Stores a constant under "type" in the given event map, replacing any value already there.
 */
package com.quanetia.xindao.moodask

fun putFloatingIslandType(event: MutableMap<String, String>) {
    event["type"] = "\u6d6e\u5c9b"
}
