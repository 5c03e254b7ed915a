package com.quanetia.xindao.dailychallenge.album.widget

import android.widget.TextView
import com.quanetia.cookielib.createViewModel
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.entity.challenge.ChallengeDailyInfo
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController

/** One day of an album: the day's title and text. */
open class DailyContentVC(parent: KodeinViewElement, protected var item: ChallengeDailyInfo) :
    BaseViewController(parent, R.layout.mdr_dailychallenge_album_vc_daily, item.id) {

    override fun bindViews() = showItem()

    fun updateItem(item: ChallengeDailyInfo) {
        this.item = item
        showItem()
    }

    private fun showItem() {
        root.findViewById<TextView>(R.id.tv_title).text = item.title
        root.findViewById<TextView>(R.id.tv_content).text = item.detail
    }
}

/** A day of the author's own album, at its page position, with the day's mood it can save (SaveMoodAction). */
class MyDailyContentVC(parent: KodeinViewElement, item: ChallengeDailyInfo, val position: Int) : DailyContentVC(parent, item) {
    val viewModel by lazy { createViewModel(DailyMoodVM::class.java) }
}
