package com.quanetia.xindao.scenes.month

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.xindao.entity.mood.MoodMonthBriefBean
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.scenes.R
import com.quanetia.xindao.scenes.ViewModelBean

/**
 * One month of the month list (extras_arg: a time in that month): its days a week a row, each with
 * its mood; its brief goes to the list's header while the page shows.
 */
class MonthMoodFragment : BaseFragment() {

    private val pageVm by lazy { getViewModel(MonthPageVM::class.java) }

    private val listVm by lazy { parentOwner().getViewModel(MonthMoodVM::class.java) }

    private val adapter = MonthMoodAdapter()

    override fun getLayoutId(): Int = R.layout.mdr_scenes_frag_month_mood

    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rv_month_mood).apply {
            layoutManager = GridLayoutManager(context, 7)
            adapter = this@MonthMoodFragment.adapter
        }
    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        observe(pageVm.data) { page: ViewModelBean? -> adapter.setList(page?.bean?.moodList) }
        observe(pageVm.monthBrief) { brief: MoodMonthBriefBean? -> if (isResumed) listVm.updateMonthBrief(brief) }
        pageVm.loadMonth(requireArguments().getLong("extras_arg"))
    }

    override fun onResume() {
        super.onResume()
        listVm.updateMonthBrief(pageVm.monthBrief.value)
    }
}
