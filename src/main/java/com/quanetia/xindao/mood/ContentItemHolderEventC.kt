/*
 * Sets the event map's "type" entry from the holder view model's eventType, replacing any earlier
 * type value.
 */
package com.quanetia.xindao.mood

internal class ContentItemHolderEventC(private val holder: ContentItemHolder) : (MutableMap<String, String>) -> Unit {
    override fun invoke(event: MutableMap<String, String>) { fillEvent(event) }
    fun fillEvent(event: MutableMap<String, String>) {
        event["type"] = holder.viewModel.eventType
    }
}
