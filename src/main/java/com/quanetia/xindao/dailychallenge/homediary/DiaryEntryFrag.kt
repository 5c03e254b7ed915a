/*
 * Builds the diary tab from view controllers. A fixed WHContentVC goes into fl_header once, in
 * initView. WHValidVC and WHResultVC are created once and swapped in fl_content each time
 * DiaryEntryVM's dailyChallenge emits. Each branch detaches the other controller before attaching
 * its own, so at most one sits in the container.
 */
package com.quanetia.xindao.dailychallenge.homediary

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.frag.BaseFragment
import com.quanetia.xindao.route.router.base.SimpleFragmentProvider

/**
 * The home's diary tab (/daily_challenge/diaryEntry): the way to the challenges (WHContentVC) over
 * the user's challenge card, the running one (WHValidVC) or the last one's result (WHResultVC).
 */
class DiaryEntryFrag : BaseFragment() {

    private val viewModel by lazy { getViewModel(DiaryEntryVM::class.java) }

    override fun getLayoutId(): Int = R.layout.mdr_dailychallenge_frag_diary_entry

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        WHContentVC(this).attachTo(view.findViewById<FrameLayout>(R.id.fl_header))
        val validVC = WHValidVC(this)
        val resultVC = WHResultVC(this)
        val container = view.findViewById<FrameLayout>(R.id.fl_content)
        // An ongoing challenge wins over a stored result. A null bean, or one with no info id,
        // leaves the container empty. For example, bean = null gives false for onGoing and a null
        // id, so both controllers are detached.
        observe(viewModel.dailyChallenge) { bean ->
            when {
                bean?.onGoing == true -> { resultVC.detach(); validVC.attachTo(container) }
                !bean?.info?.id.isNullOrEmpty() -> { validVC.detach(); resultVC.attachTo(container) }
                else -> { validVC.detach(); resultVC.detach() }
            }
        }
    }

    @Route(path = "/daily_challenge/diaryEntry")
    class Provider : SimpleFragmentProvider<DiaryEntryFrag>(DiaryEntryFrag::class.java)
}
