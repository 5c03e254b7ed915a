/*
 * Writes the current user's id into a Bundle under "extras_append", storing null when no user is
 * returned.
 */
package com.quanetia.xindao.resonance

import android.os.Bundle
import com.quanetia.xindao.route.user.UserInfoManager

private object BundleUserIdWriter : (Bundle) -> Unit {

    override fun invoke(it: Bundle) {
        val user = UserInfoManager.get()
        it.putString("extras_append", user?.id)
    }
}
