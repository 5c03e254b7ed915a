package com.quanetia.xindao.dailychallenge.detail

import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.dailychallenge.R

/**
 * A challenge's detail page (/daily_challenge/detail): its header with the rewards, and the bottom
 * menu where the challenge is started and each day signed. extras_arg is the challenge id,
 * extras_data the user's run of it.
 */
@Route(path = "/daily_challenge/detail")
class ChallengeDetailAct : AbstractChallengeDetailActivity() {

    private var styleShown = false

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_act_detail

    override fun initView() {
        super.initView()
        NoteDetailVC(this).attachTo(findViewById<FrameLayout>(R.id.fl_header))
        NoteBottomVC(this, viewModel).attachTo(findViewById<FrameLayout>(R.id.fl_bottom))
        observe(this, viewModel.challengeSubDetail) {
            // The extras_style dialog belongs to the first load only.
            if (!styleShown) {
                styleShown = true
                showStyleDialog(it)
            }
        }
    }

    override fun initData() {
        super.initData()
        viewModel.loadDetail(intent.getStringExtra("extras_arg"), intent.getStringExtra("extras_data"))
    }
}
