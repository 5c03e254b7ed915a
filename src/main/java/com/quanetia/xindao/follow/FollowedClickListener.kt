/*
 * Click handler that navigates with argument 1, then logs GRZY0023, the same event code the
 * argument-2 handler logs.
 */
package com.quanetia.xindao.follow

import android.view.View
import com.quanetia.xindao.route.path.FollowPathNavigator
import com.quanetia.xindao.route.util.logEvent as trackClick

internal val FollowedClickListener: (View) -> Unit = {
    FollowPathNavigator.navigate(1)
    trackClick("GRZY0023")
}
