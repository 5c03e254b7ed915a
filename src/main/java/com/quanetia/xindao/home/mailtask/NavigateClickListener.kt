/*
 * A single shared click handler that calls RoutePath.navigate and then logs a click event.
 */
package com.quanetia.xindao.home.mailtask

import android.view.View
import com.quanetia.xindao.route.path.RoutePath
import com.quanetia.xindao.route.util.logClick

internal object NavigateClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        RoutePath.navigate()
        logClick("ZY0018")
    }
}
