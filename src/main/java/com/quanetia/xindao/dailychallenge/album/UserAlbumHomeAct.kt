/*
 * Screen reached by router path that reads a challenge id and nickname from intent extras and
 * mounts an album content controller built from them into the root layout.
 */
package com.quanetia.xindao.dailychallenge.album

import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.ui.ViewClickBinder
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.thirdshare.BaseShareActivity
import kotlinx.android.synthetic.main.mdr_dailychallenge_album_act_detail.*

@Route(path = "/daily_challenge/user_album")
class UserAlbumHomeAct : BaseShareActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_album_act_detail

    override fun initView() {
        ViewClickBinder.bindBackClick(this)
        // A missing id becomes an empty string, while the nickname stays nullable.
        val challengeId = intent.getStringExtra("extras_arg") ?: ""
        val nickName = intent.getStringExtra("extras_data")
        AlbumContentVC(this, challengeId, nickName)
            .attachTo(fl_root)
    }
}
