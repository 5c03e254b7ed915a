/*
 * Pages through the letters shared with one user in a ViewPager2. LetterListVM feeds the pages,
 * using tp 4 and the uuid from argData. The adapter offers reporting unless to_third_party is
 * true.
 */
package com.quanetia.xindao.letter

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.feature.base.ui.act.BaseActivity
import com.quanetia.xindao.letter.adapter.LetterPageAdapter
import com.quanetia.xindao.letter.viewmodel.LetterListVM
import com.quanetia.xindao.route.path.LetterPath

/**
 * 往来信件: the letters exchanged with one user (argData: the user's uuid), one page a letter.
 * Opened from the editor as the receiver's anonymous writer ("to_third_party"), no page offers
 * reporting.
 */
@Route(path = "/letter/contact")
class ContactLettersAct : BaseActivity() {

    private val viewModel by lazy { getViewModel(LetterListVM::class.java) }

    private val adapter by lazy {
        // Lazy, so the intent is read only on first use in initView.
        LetterPageAdapter(report = !intent.getBooleanExtra("to_third_party", false))
    }

    override val layoutId: Int
        get() = R.layout.mdr_letter_act_contact

    override fun initView() {
        viewModel.setParams(tp = 4, uuid = intent.getStringExtra(LetterPath.Extras.argData))
        val pager = findViewById<ViewPager2>(R.id.vp_letters)
        pager.adapter = adapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // On each selected page, the view model decides whether to fetch more and records
                // the current index.
                viewModel.checkLoadMore(position)
                viewModel.pageIdx.update(position)
            }
        })
        findViewById<android.view.View>(R.id.fl_back).setOnClickListener { finish() }
    }

    override fun initData() {
        observe(viewModel.list) {
            // A null list gives zero pages.
            adapter.totalPages = it?.size ?: 0
            adapter.setList(it)
        }
        viewModel.initData(true)
    }
}
