package com.quanetia.xindao.dailychallenge.daily

import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.act.BaseActivity

/**
 * A day of a challenge (/daily_challenge/daily_detail): the moods published on it, newest first.
 * extras_arg is the day's id, extras_data the challenge id.
 */
@Route(path = "/daily_challenge/daily_detail")
class ChallengeDailyAct : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_act_content

    override fun initView() {
        super.initView()
        NewDailyMoodVC(this, intent.getStringExtra("extras_arg").orEmpty())
            .attachTo(findViewById<FrameLayout>(R.id.fl_root))
        // the list controller observes the day's moods; the page asks for their first page
        getViewModel(DailyMoodVM::class.java).initData()
    }
}
