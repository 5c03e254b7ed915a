/*
 * Takes WorriesDetailVM from the screen's DI bindings, so it shares the detail loaded by the other
 * controllers, and rewrites the formatted like count each time the detail changes.
 */
package com.quanetia.xindao.letter.worries

import android.widget.TextView
import com.quanetia.cookielib.DeviceUtils
import com.quanetia.xindao.feature.base.ui.KodeinViewElement
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.quanetia.xindao.letter.R
import com.quanetia.xindao.letter.viewmodel.WorriesDetailVM
import org.kodein.di.instance

/** The likes of the user's own worries letter (WorriesSelfPageVC): how many liked it. */
class LetterUserLikeVC(parent: KodeinViewElement) : BaseViewController(parent, R.layout.mdr_letter_vc_user_like) {

    private val detailVM by instance<WorriesDetailVM>()

    override fun observeData() {
        DeviceUtils.observe(this, detailVM.detailData()) {
            root.findViewById<TextView>(R.id.tv_like_count).text =
                root.context.getString(R.string.mdr_letter_worries_liked, it?.detail?.likeCounter ?: 0)
        }
    }
}
