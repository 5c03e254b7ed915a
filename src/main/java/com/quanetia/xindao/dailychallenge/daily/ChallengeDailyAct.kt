package com.quanetia.xindao.dailychallenge.daily

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * A day of a challenge (/daily_challenge/daily_detail): the moods published on it, newest first,
 * and, when some of them are liked, its hot moods as a page beside them (DailyMoodVM.tabPage).
 * extras_arg is the day's id, extras_data the challenge id.
 */
@Route(path = "/daily_challenge/daily_detail")
class ChallengeDailyAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_act_content

    override fun initView() {
        super.initView()
        val dayId = intent.getStringExtra("extras_arg").orEmpty()
        val newest = findViewById<FrameLayout>(R.id.fl_root)
        val hot = findViewById<FrameLayout>(R.id.fl_hot)
        NewDailyMoodVC(this, dayId).attachTo(newest)
        val viewModel = getViewModel(DailyMoodVM::class.java)
        fun showPage(page: String) {
            hot.isVisible = page == DailyMoodVM.PAGE_HOT
            newest.isVisible = !hot.isVisible
            findViewById<View>(R.id.tv_tab_hot).isSelected = hot.isVisible
            findViewById<View>(R.id.tv_tab_new).isSelected = newest.isVisible
        }
        findViewById<View>(R.id.tv_tab_hot).setOnClickListener { showPage(DailyMoodVM.PAGE_HOT) }
        findViewById<View>(R.id.tv_tab_new).setOnClickListener { showPage(DailyMoodVM.PAGE_NEW) }
        observe(viewModel.tabPage) { pages ->
            val withHot = pages?.contains(DailyMoodVM.PAGE_HOT) == true
            findViewById<View>(R.id.ll_tabs).isVisible = withHot
            // the first page shows first; a refresh keeps the page in view while it is there
            if (withHot && hot.childCount == 0) {
                HotDailyMoodVC(this, dayId).attachTo(hot)
                showPage(pages!!.first())
            } else if (!withHot) showPage(DailyMoodVM.PAGE_NEW)
        }
        // the list controllers observe the day's moods; the page asks for their first page
        viewModel.initData()
    }
}
