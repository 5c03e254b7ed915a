package com.quanetia.xindao.dailychallenge.mood

import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.mood.home.HomeContentVC
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * A user's run of a mood challenge (/daily_challenge/user_challenge): extras_arg is the run's id,
 * extras_data the user's id.
 */
@Route(path = "/daily_challenge/user_challenge")
class UserChallengeHomeAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_act_content

    override fun initView() {
        super.initView()
        HomeContentVC(this, intent.getStringExtra("extras_arg").orEmpty(), intent.getStringExtra("extras_data"))
            .attachTo(findViewById<FrameLayout>(R.id.fl_root))
    }
}
