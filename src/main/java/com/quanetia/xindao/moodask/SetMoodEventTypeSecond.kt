/*
 * Sets the "type" key of the given event map to a constant, overwriting previous values.
 */
package com.quanetia.xindao.moodask

fun putChallengeType(event: MutableMap<String, String>) {
    event["type"] = "\u6311\u6218"
}
