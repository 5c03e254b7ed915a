/*
 * Writes the current user's id under extras_append, or null when getUserInfo() returns no user.
 */
package com.quanetia.xindao.sail.one

import android.os.Bundle
import com.quanetia.xindao.route.util.getUserInfo

object UserIdAppendFiller : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("extras_append", getUserInfo()?.id)
    }

}
