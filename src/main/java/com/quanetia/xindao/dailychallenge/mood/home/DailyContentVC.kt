package com.quanetia.xindao.dailychallenge.mood.home

import android.widget.TextView
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.UserChallengeRecordInfo
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController

/** One day of a user's run: the mood written that day, or the text for a day left out. */
class DailyContentVC(parent: KodeinViewElement, private var item: UserChallengeRecordInfo) :
    BaseViewController(parent, R.layout.mdr_dailychallenge_vc_home_daily, item.challengeDetailId.orEmpty()) {

    override fun bindViews() = show(item)

    fun updateItem(item: UserChallengeRecordInfo) {
        this.item = item
        show(item)
    }

    private fun show(item: UserChallengeRecordInfo) {
        root.findViewById<TextView>(R.id.tv_content).text = item.message?.content ?: item.absentText
    }
}
