/*
 * Shows a pager of months, one mood page per month, under a header that names the current month
 * and has arrows to step between pages. The view model provides the month list, each page's time
 * and the page count. Both the adapter and the header read from it, so they stay in step. When the
 * list arrives, the pager is refreshed and moved to the page at the list's last index. Each page
 * change then calls showMonth to redraw the header.
 */
package com.quanetia.xindao.scenes.month

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.ui.click
import com.quanetia.ui.immersive
import com.quanetia.xindao.feature.base.format.MonthFormatter
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.feature.base.utils.ContextUtils
import com.quanetia.xindao.route.util.UserManager
import com.quanetia.xindao.scenes.R
import java.util.Calendar

@Route(path = "/scenes/month_diary")
class MonthListAct : BaseActivity() {

    private val briefVc by lazy { MonthBriefVC(this) }

    private class PageChangeListener(private val act: MonthListAct) : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            act.showMonth(position)
        }
    }

    /**
     * Declared before moodVm but built on first use. The lazy moodVm is created then, so the order
     * of these fields does not matter.
     */
    private val adapter by lazy { MoodAdapter(this, moodVm) }
    private val moodVm by lazy { getViewModel(MonthMoodVM::class.java) }
    private val pageListener by lazy { PageChangeListener(this) }

    override val layoutId: Int = R.layout.mdr_scenes_act_month_list

    override fun initData() {
        super.initData()
        findViewById<ViewPager2>(R.id.vp_month_mood).adapter = adapter

        // Every page is refreshed because the whole list may have changed. With 12 months the
        // pager lands on index 11, and an empty list is held at index 0.
        observe(moodVm.getMonthList()) {
            adapter.notifyDataSetChanged()
            findViewById<ViewPager2>(R.id.vp_month_mood)
                .setCurrentItem((it.size - 1).coerceAtLeast(0), false)
        }

        // The load starts only after the observer is registered. When there is no current user,
        // null is passed on as the registered time.
        moodVm.loadMonthList(UserManager.currentUser()?.registeredTime)
    }

    override fun initView() {
        super.initView()
        immersive(darkMode = true)
        // The header is only filled in by this callback, so it stays empty until the pager reports
        // a selected page.
        findViewById<ViewPager2>(R.id.vp_month_mood).registerOnPageChangeCallback(pageListener)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this::onBackClick)
        briefVc.attachTo(findViewById<FrameLayout>(R.id.fl_brief))

        // Steps one page back with animation. showMonth hides this arrow on page 0.
        findViewById<ImageView>(R.id.iv_month_left).click {
            val page = findViewById<ViewPager2>(R.id.vp_month_mood).currentItem
            findViewById<ViewPager2>(R.id.vp_month_mood).setCurrentItem(page - 1, true)
        }

        findViewById<ImageView>(R.id.iv_month_right).click {
            val page = findViewById<ViewPager2>(R.id.vp_month_mood).currentItem
            findViewById<ViewPager2>(R.id.vp_month_mood).setCurrentItem(page + 1, true)
        }
    }

    private fun onBackClick(view: View) {
        ContextUtils.finishPage(this)
    }

    private fun showMonth(position: Int) {
        val time = moodVm.getMonthTimeAt(position)

        val cal = Calendar.getInstance().apply { timeInMillis = time }
        // Calendar.MONTH counts from 0, so a time in March gives 2 + 1 = 3, shown as "3月". The
        // month is read in the device's default time zone.
        val month = cal.get(Calendar.MONTH) + 1

        findViewById<TextView>(R.id.tv_month).text = "${month}月"
        findViewById<TextView>(R.id.tv_month_desc).text = MonthFormatter.describe(month)
        findViewById<ImageView>(R.id.iv_month_left).visibility =
            if (position == 0) View.INVISIBLE else View.VISIBLE
        // With 5 pages, position 4 hides the right arrow. With no pages, every position hides it.
        findViewById<ImageView>(R.id.iv_month_right).visibility =
            if (position >= moodVm.getPageSize() - 1) View.INVISIBLE else View.VISIBLE
    }

    class MoodAdapter(act: FragmentActivity, private val viewModel: MonthMoodVM) :
        FragmentStateAdapter(act) {

        /**
         * Each call builds a new page, as the pager asks for one only when it has none; it gets that
         * month's time under "extras_arg".
         */
        override fun createFragment(position: Int): Fragment {
            val fragment = MonthMoodFragment()
            val bundle = Bundle()
            bundle.putLong("extras_arg", viewModel.getMonthTimeAt(position))
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The count is read live from the view model, so notifyDataSetChanged picks up a new list
         * size.
         */
        override fun getItemCount(): Int = viewModel.getPageSize()
    }
}
