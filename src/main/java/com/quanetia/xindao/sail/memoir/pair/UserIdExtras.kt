/*
 * Writes the current user's id into the Bundle under "extras_append", or null without user info.
 */
package com.quanetia.xindao.sail.memoir.pair

import android.os.Bundle
import com.quanetia.xindao.route.util.getUserInfo

object UserIdExtras : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val userInfo = getUserInfo()
        bundle.putString("extras_append", userInfo?.id)
    }
}
