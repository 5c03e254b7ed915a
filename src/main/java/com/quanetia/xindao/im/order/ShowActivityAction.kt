/*
 * Action that calls ensureNotificationsEnabled on the held Activity, which may be null.
 */
package com.quanetia.xindao.im.order

import android.app.Activity
import com.quanetia.util.ensureNotificationsEnabled

internal class ShowActivityAction(
    private val activity: Activity?
) : () -> Unit {

    override fun invoke() {
        activity.ensureNotificationsEnabled()
    }
}
