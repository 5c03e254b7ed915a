/*
 * Hosts a swipeable pager of activity list pages plus a bottle badge showing a score. The layout
 * is prepared in initView, then initData attaches the adapter and starts observing three
 * view-model values. The page list sets how many pages exist, and its first non-empty value moves
 * the pager to the last page. A flag hides the bottle and a score fills its text. Tapping the
 * bottle opens a tips dialog.
 */
package com.quanetia.xindao.hoststore

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.quanetia.cookielib.arch.view.ViewElement
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.ui.canShowDialog
import com.quanetia.ui.onClick
import com.quanetia.xindao.feature.base.ui.dialog.showWithTag
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.hoststore.tips.ActivityTipsDialog
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class StoreActivityVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_hoststore_vc_activity) {

    private val viewModel by lazy {
        getViewModel(SkuListVM::class.java)
    }

    private val pagerAdapter by lazy {
        StoreFragmentAdapter(this)
    }

    private var firstLoad = true

    override fun initView() {
        super.initView()
        // Keeps up to three pages on each side alive off-screen, so nearby swipes don't rebuild
        // their fragments.
        root.findViewById<ViewPager2>(R.id.vp_activities).offscreenPageLimit = 3

        root.findViewById<FrameLayout>(R.id.fl_bottle).onClick {
            if (canShowDialog()) {
                ActivityTipsDialog().showWithTag(rootActivity.supportFragmentManager)
            }
        }
    }

    override fun initData() {
        super.initData()
        root.findViewById<ViewPager2>(R.id.vp_activities).adapter = pagerAdapter
        observe(viewModel.actPages) {
            pagerAdapter.pageSize = it?.size ?: 0
            // Jump to the last page the first time data arrives
            if (pagerAdapter.pageSize > 0 && firstLoad) {
                // Cleared before jumping so later page-list updates leave the user's current page
                // alone.
                firstLoad = false
                // For example, 4 pages select index 3, without a scroll animation.
                root.findViewById<ViewPager2>(R.id.vp_activities).setCurrentItem(
                    (pagerAdapter.pageSize - 1).coerceAtLeast(
                        0
                    ), false
                )
            }
        }

        observe(viewModel.hasCurrentAct) {
            // The bottle is hidden while the flag is true and shown when it is false.
            root.findViewById<FrameLayout>(R.id.fl_bottle).isGone = it
        }

        observe(viewModel.scoreBottle) {
            // A null value or a null score shows "0".
            root.findViewById<TextView>(R.id.tv_bottle).text = (it?.score ?: 0).toString()
        }
    }

    private class StoreFragmentAdapter(parent: ViewElement) : FragmentStateAdapter(
        parent.rootActivity.supportFragmentManager,
        parent.lifecycle
    ) {

        /**
         * Every assignment, even of an unchanged size, calls notifyDataSetChanged so the pager
         * rebinds its pages.
         */
        var pageSize: Int = 0
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun createFragment(position: Int): Fragment {
            val data = Bundle().apply {
                // A page receives only its position index, so the fragment must map that index to
                // its own data.
                putInt("extras_arg", position)
            }

            return ActivityListFragment().apply {
                arguments = data
            }
        }

        override fun getItemCount(): Int {
            return pageSize
        }
    }
}
