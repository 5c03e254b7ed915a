/*
 * Stores the current user's id under extras_append, or null when there is no user info.
 */
package com.quanetia.xindao.gift

import android.os.Bundle
import com.quanetia.xindao.route.util.getUserInfo

internal object UserExtrasInitializer {
    fun addUserExtras(bundle: Bundle) {
        bundle.putString("extras_append", getUserInfo()?.id)
    }
}
