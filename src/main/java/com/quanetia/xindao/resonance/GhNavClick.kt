/*
 * Click handler that opens the group home route, then logs event GH0011.
 */
package com.quanetia.xindao.resonance

import android.view.View
import com.quanetia.xindao.route.path.RoutePath
import com.quanetia.xindao.route.util.logEvent

private object GhNavClick : (View) -> Unit {
    override fun invoke(v: View) {
        RoutePath.groupHome()
        logEvent("GH0011")
    }
}
