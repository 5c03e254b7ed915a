/*
 * Callback that removes a fixed key from a String-to-Int map.
 */
package com.quanetia.xindao.sail.conversation

private class RemoveMapKey(
    private val key: String,
) : (MutableMap<@JvmSuppressWildcards String, @JvmSuppressWildcards Int>) -> Unit {

    override fun invoke(map: MutableMap<@JvmSuppressWildcards String, @JvmSuppressWildcards Int>) {
        modify(map)
    }

    private fun modify(map: MutableMap<String, Int>) {
        // If the key is absent, remove returns null and the map stays unchanged.
        map.remove(key)
    }
}
