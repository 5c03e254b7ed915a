/*
 * Writes the fixed group id under the key "groupId" into an event map, overwriting any earlier
 * value.
 */
package com.quanetia.xindao.im

class GroupIdEventFiller(private val groupId: String) : (MutableMap<String, String>) -> Unit {

    override fun invoke(event: MutableMap<String, String>) {
        putGroupId(event)
    }

    private fun putGroupId(event: MutableMap<String, String>) {
        event["groupId"] = groupId
    }
}
