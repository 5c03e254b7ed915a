/*
 * On each page selection, enables or hides the left and right arrows and writes a "current/total"
 * label to the top and bottom tips. It then passes the position to the fragment.
 */
package com.quanetia.xindao.im.chat.blackboard

import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.quanetia.xindao.im.R
import com.ruffian.library.widget.RTextView

/**
 * 黑板翻页回调
 */
class BlackboardPageChangeCallback(private val frag: ShowBlackboardFrag) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // 切换按钮状态
        val showPre = position > 0
        // With 3 pages, position 2 gives showNext false, and position 0 gives showPre false.
        val showNext = position < frag.pagerAdapter.data.size - 1
        frag.requireView().findViewById<ImageView>(R.id.btn_right).apply {
            isEnabled = showNext
            // Alpha 0 hides a disabled arrow but keeps its space in the layout.
            alpha = if (showNext) 1f else 0f
        }
        frag.requireView().findViewById<ImageView>(R.id.btn_left).apply {
            isEnabled = showPre
            alpha = if (showPre) 1f else 0f
        }
        // Positions start at zero, so position 0 of 3 pages shows "1/3".
        val pageTip = "${position + 1}/${frag.pagerAdapter.data.size}"
        frag.requireView().findViewById<RTextView>(R.id.tv_page_top).text = pageTip
        frag.requireView().findViewById<TextView>(R.id.tv_page_bottom).text = pageTip
        frag.updateCurrentPage(position)
    }

}
