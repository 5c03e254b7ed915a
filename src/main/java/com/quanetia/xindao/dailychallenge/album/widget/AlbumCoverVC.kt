/*
 * Fills an album's cover page (image, title and text) from one of two stores, picked by whether
 * the viewer is the author. The author's view reads the detail page's view model and a visitor's
 * reads the album view model. Both view models are taken from the activity, so the cover shares
 * their data with the rest of the page.
 */
package com.quanetia.xindao.dailychallenge.album.widget

import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.album.AlbumDailyVM
import com.quanetia.xindao.dailychallenge.detail.NoteDetailVM
import com.quanetia.xindao.entity.challenge.ChallengeSubDetail
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.load

/** An album's cover page: the author's album from the detail, a visitor's from the album loaded. */
class AlbumCoverVC(parent: KodeinViewElement, private val isAuthor: Boolean) :
    BaseViewController(parent, R.layout.mdr_dailychallenge_vc_home_cover, "-100") {

    override fun observeViewModel() {
        // Both stores hold a ChallengeSubDetail, so the same show method serves either source.
        val live = if (isAuthor) activity.getViewModel(NoteDetailVM::class.java).detailLive
        else activity.getViewModel(AlbumDailyVM::class.java).albumInfo
        observe(live) { show(it) }
    }

    /**
     * A null info clears the title and text and passes a null image to load.
     */
    private fun show(info: ChallengeSubDetail?) {
        root.findViewById<ImageView>(R.id.iv_cover).load(info?.homeImg)
        root.findViewById<TextView>(R.id.tv_title).text = info?.title
        root.findViewById<TextView>(R.id.tv_desc).text = info?.text
    }
}
