/*
 * Writes a fixed value under the event map's "type" key, replacing any earlier entry.
 */
package com.quanetia.xindao.moodask

fun putHeartReadType(event: MutableMap<String, String>) {
    event["type"] = "\u5fc3\u9605"
}
