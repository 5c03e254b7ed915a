/*
 * Callback that opens route type 1 from the fragment's host activity when invoked.
 */
package com.quanetia.xindao.character

import com.quanetia.xindao.route.path.RouteNavigator

private class ChallengeOpenRouteAction(private val frag: ChallengePageFrag) : () -> Unit {

    override fun invoke() {
        RouteNavigator.openRoute(type = 1, activity = frag.activity)
    }
}
