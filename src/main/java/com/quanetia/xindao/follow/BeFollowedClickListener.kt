/*
 * Click handler that calls FollowPathNavigator.navigate(2) and then logs event GRZY0023.
 */
package com.quanetia.xindao.follow

import android.view.View
import com.quanetia.xindao.route.path.FollowPathNavigator
import com.quanetia.xindao.route.util.logEvent as trackClick

internal val BeFollowedClickListener: (View) -> Unit = {
    FollowPathNavigator.navigate(2)
    trackClick("GRZY0023")
}
