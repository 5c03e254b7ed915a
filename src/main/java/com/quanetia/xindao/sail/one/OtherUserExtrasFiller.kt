/*
 * Fills a Bundle with the uuid of the sail's other user, found against the current user's id
 * (empty if getUserInfo() gives none), plus the given extras bundle.
 */
package com.quanetia.xindao.sail.one

import android.os.Bundle
import com.quanetia.xindao.entity.sail.SailDetailBean
import com.quanetia.xindao.route.util.getUserInfo

class OtherUserExtrasFiller(
    private val bean: SailDetailBean,
    private val extras: Bundle,
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("extras_arg", bean.otherUser(getUserInfo()?.id.orEmpty())?.uuid)
        bundle.putBundle("extras_data", extras)
    }

}
