/*
 * Callback that replaces a meta's maps with the given strings.
 */
package com.quanetia.xindao.sail.conversation

import com.quanetia.xindao.entity.sail.SailCvsMapMeta

private class ReplaceCvsMaps(
    private val maps: Collection<@JvmSuppressWildcards String>
) : (SailCvsMapMeta) -> Unit {

    override fun invoke(meta: SailCvsMapMeta) {
        modify(meta)
    }

    private fun modify(meta: SailCvsMapMeta) {
        // Clearing first means no old entry survives; only the passed strings remain.
        meta.maps.clear()
        meta.maps.addAll(maps)
    }
}
