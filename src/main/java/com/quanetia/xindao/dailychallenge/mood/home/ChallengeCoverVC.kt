/*
 * Fills the cover page of a user's run from the activity-scoped ChallengeHomeVM, rewriting the
 * picture, title and text whenever pageDetail emits.
 */
package com.quanetia.xindao.dailychallenge.mood.home

import android.widget.ImageView
import android.widget.TextView
import com.quanetia.cookielib.getViewModel
import com.quanetia.cookielib.observe
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.feature.image.load

/** The cover page of a user's run: the challenge's picture, title and text. */
class ChallengeCoverVC(parent: KodeinViewElement) :
    BaseViewController(parent, R.layout.mdr_dailychallenge_vc_home_cover, "-100") {

    /**
     * Taken from the activity, so this is the same ChallengeHomeVM whose records put the "-100"
     * cover first, matching this controller's key.
     */
    private val viewModel by lazy { activity.getViewModel(ChallengeHomeVM::class.java) }

    override fun observeViewModel() {
        observe(viewModel.pageDetail) {
            root.findViewById<ImageView>(R.id.iv_cover).load(it?.homeImg)
            root.findViewById<TextView>(R.id.tv_title).text = it?.title
            root.findViewById<TextView>(R.id.tv_desc).text = it?.text
        }
    }
}
