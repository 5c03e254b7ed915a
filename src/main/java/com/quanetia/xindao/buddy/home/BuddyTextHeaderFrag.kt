/*
 * Shows the shared buddy message store as a row of avatars. Each child of the users row mirrors
 * the message at the same index: it is shown with that message's user image when the message has a
 * user, and hidden otherwise. The nested provider makes the fragment reachable at its route, and
 * the data comes from BuddyVM.
 */
package com.quanetia.xindao.buddy.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.buddy.R
import com.quanetia.xindao.feature.base.ui.frag.BaseFrag
import com.quanetia.xindao.feature.image.loadImage
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider

class BuddyTextHeaderFrag : BaseFrag() {
    @Route(path = "/buddy/textHeader")
    class Provider : SimpleFragmentProvider<BuddyTextHeaderFrag>(BuddyTextHeaderFrag::class.java)

    private val viewModel: BuddyVM by lazy { getViewModel(BuddyVM::class.java) }

    override fun initRootView(view: View, savedInstanceState: Bundle?) {
        super.initRootView(view, savedInstanceState)
        // Runs again on every store update, rewriting all slots so that stale avatars from a
        // longer earlier list disappear.
        observe(this, viewModel.buddyMsg) { list ->
            val llUsers = requireView().findViewById<LinearLayout>(R.id.ll_users)
            val count = llUsers.childCount
            if (count > 0) {
                // One avatar slot per message; slots without a user are hidden
                for (index in 0 until count) {
                    // With three slots and two messages, index 2 yields null and that slot is
                    // hidden; a null list hides every slot.
                    val result = list?.getOrNull(index)
                    llUsers.getChildAt(index).apply {
                        this.visibility =
                            if (result?.userVO == null) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        (this as? ImageView)?.loadImage(result?.userVO?.headImg)
                    }
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.mdr_buddy_frag_textheader
}
