/*
 * Jumps the blackboard pager, without animation, to a page counted from one, so page 1 selects
 * item 0.
 */
package com.quanetia.xindao.im.chat.blackboard

import androidx.viewpager2.widget.ViewPager2
import com.quanetia.xindao.im.R

suspend fun ShowBlackboardFrag.scrollToPage(page: Int) {
    val vp = requireView().findViewById<ViewPager2>(R.id.vp_blackboard)
    vp.setCurrentItem(page - 1, false)
}
