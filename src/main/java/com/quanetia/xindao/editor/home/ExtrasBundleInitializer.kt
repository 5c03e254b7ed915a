/*
 * Stores the current user's id under "extras_append", or null when no user info exists.
 */
package com.quanetia.xindao.editor.home

import android.os.Bundle
import com.quanetia.xindao.route.util.getUserInfo

private object ExtrasBundleInitializer {
    fun fillExtras(bundle: Bundle) {
        bundle.putString("extras_append", getUserInfo()?.id)
    }
}
