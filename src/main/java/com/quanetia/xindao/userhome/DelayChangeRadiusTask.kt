/*
 * Makes the v_radius view opaque at once when visible, or transparent after a 300 ms delay.
 */
package com.quanetia.xindao.userhome

import kotlinx.coroutines.delay

private suspend fun delayChangeRadius(visible: Boolean, activity: UserHomeAct) {
    delay(if (visible) 0L else 300L)
    activity.findCachedViewById(R.id.v_radius).alpha = if (visible) 1f else 0f
}
