/*
 * Function object that builds a new GroupIslandAdapter, passing 1, on each call.
 */
package com.quanetia.xindao.im.list

import com.quanetia.xindao.im.world.GroupIslandAdapter

internal object MatchRoomsVCWorldFactory : () -> GroupIslandAdapter {

    override fun invoke() = GroupIslandAdapter(1)
}
