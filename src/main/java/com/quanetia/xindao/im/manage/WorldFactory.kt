/*
 * Shared singleton function that builds a new GroupIslandAdapter, constructed with 1, on every
 * invocation.
 */
package com.quanetia.xindao.im.manage

import com.quanetia.xindao.im.world.GroupIslandAdapter

internal class WorldFactory private constructor() : () -> GroupIslandAdapter {

    override fun invoke(): GroupIslandAdapter {
        return GroupIslandAdapter(1)
    }

    companion object {
        val instance = WorldFactory()
    }
}
