/*
 * Shows the empty state of the buddy list, where tapping the avatar opens the buddy list screen
 * and then logs a tracking event.
 */
package com.quanetia.xindao.buddy.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.quanetia.ui.onClick
import com.quanetia.xindao.buddy.R
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.route.routeTo
import com.quanetia.xindao.route.util.trackEvent

class BuddyEmptyListFrag : BaseFrag(){

    override fun onViewCreatedHook(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedHook(view, savedInstanceState)
        val ivAvatar = requireView().findViewById<ImageView>(R.id.iv_avatar)
        ivAvatar.onClick {
            // Each tap requests navigation first and then records the event, so every tap does
            // both.
            routeTo("/buddy/buddyList")
            trackEvent("YHJM0018")
        }
    }
    override val layoutId: Int
        get() = R.layout.mdr_buddy_frag_cvs_empty
}
