/*
 * Handles back presses for LightWebFragment: each press first tries to go back in the web page's
 * history, and only when there is none is the press passed to the host activity.
 */
package com.quanetia.xindao.feature.webapp

import androidx.activity.OnBackPressedCallback
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.xindao.feature.base.utils.onBackPressedSafely

/**
 * Desc: Back Press Callback
 */
internal class BackPressCallback(private val fragment: LightWebFragment, enabled: Boolean) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        val agentWeb = LightWebFragment.getAgentWeb(fragment)!!
        if (!agentWeb.back()) {
            // Turning this callback off first keeps the activity's back handling from sending the
            // same press straight back here; a delayed task turns it on again so later presses
            // reach the web page.
            isEnabled = false
            fragment.activity?.onBackPressedSafely()
            DeviceUtils.runWithDelay(fragment, { isEnabled = true }, 360)
        }
    }
}
