package com.quanetia.xindao.dailychallenge.album

import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.cookielib.observe
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.detail.AbstractChallengeDetailActivity
import com.quanetia.xindao.dailychallenge.detail.NoteBottomVC
import com.quanetia.xindao.dailychallenge.detail.NoteDetailVC

/**
 * An album challenge's detail page (/daily_challenge/album_detail): the challenge detail's header
 * and bottom menu; extras_arg is the challenge id, extras_data the user's run of it, extras_style 4
 * (set by the album pages) shows the challenge text once the run is over.
 */
@Route(path = "/daily_challenge/album_detail")
class AlbumDetailAct : AbstractChallengeDetailActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_act_detail

    override fun initView() {
        super.initView()
        NoteDetailVC(this).attachTo(findViewById<FrameLayout>(R.id.fl_header))
        NoteBottomVC(this, viewModel).attachTo(findViewById<FrameLayout>(R.id.fl_bottom))
        observe(this, viewModel.challengeSubDetail) { showStyleDialog(it) }
    }

    override fun initData() {
        super.initData()
        viewModel.loadDetail(intent.getStringExtra("extras_arg"), intent.getStringExtra("extras_data"))
    }
}
