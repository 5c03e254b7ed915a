/*
 * Adds the bean's id as text under "container_id" to an event-parameter map passed to
 * EventTracker.trackWith.
 */
package com.quanetia.xindao.editor.container

import com.quanetia.xindao.entity.mood.ContainerBean

internal class ContainerIdParams(val bean: ContainerBean): (MutableMap<String, String>) -> Unit {
    override fun invoke(map: MutableMap<String, String>) {
        map["container_id"] = bean.id.toString()
    }
}
