package com.quanetia.xindao.report

// Writes the chosen report reason into the event's parameter map.
internal class ReasonEventMapper3(private val reason: Int) : (MutableMap<String, String>) -> Unit {

    override fun invoke(event: MutableMap<String, String>) {
        fillEvent(event)
    }

    fun fillEvent(event: MutableMap<String, String>) {
        // Replaces any earlier "reason" value; reason 3 is stored as "3".
        event["reason"] = reason.toString()
    }
}
