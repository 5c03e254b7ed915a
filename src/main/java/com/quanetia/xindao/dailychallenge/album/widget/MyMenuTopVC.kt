/*
 * Top bar for the daily challenge album that reads the note detail from NoteDetailVM, taken from
 * the activity. initListener wires the more button to open MoreMenuDialog and the share button to
 * share the current detail's title, text and share URL as a web link. observeData shows or hides
 * the buttons each time detailLive emits, so the buttons always match the latest detail.
 */
package com.quanetia.xindao.dailychallenge.album.widget

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.quanetia.cookielib.observe
import com.quanetia.cookielib.viewModelOf
import com.quanetia.ui.click
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.dailychallenge.album.share.ShareManager
import com.quanetia.xindao.dailychallenge.detail.NoteDetailVM
import com.quanetia.xindao.dailychallenge.dialog.MoreMenuDialog
import com.quanetia.xindao.entity.share.ShareWebInfo
import com.quanetia.xindao.feature.base.ui.dialog.showDialog
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController
import com.ruffian.library.widget.RView
import com.quanetia.xindao.feature.base.ui.KodeinViewElement

class MyMenuTopVC(
    parent: KodeinViewElement,
) : BaseViewController(parent, R.layout.mdr_dailychallenge_album_vc_top_self) {

    /**
     * Lazy, so the view model is looked up from the activity on first use rather than at
     * construction.
     */
    private val viewModel by lazy { activity.viewModelOf(NoteDetailVM::class.java) }

    override fun initListener() {
        root.findViewById<ImageView>(R.id.iv_menu_more).click {
            MoreMenuDialog().showDialog(activity)
        }
        root.findViewById<ImageView>(R.id.iv_menu_share).click {
            // The value is read at click time, so a click before any detail has loaded does
            // nothing.
            viewModel.detailLive.value?.let {
                ShareManager.shareWeb.share(
                    context = context,
                    info = ShareWebInfo(
                        title = it.title,
                        content = it.text,
                        webUrl = it.shareUrl
                    )
                )
            }
        }
    }

    override fun observeData() {
        observe(viewModel.detailLive) {
            // A status of 1 shows the more, share and alarm buttons, and a status of 2 shows only
            // share. A null detail, null info or any other status hides all three.
            val isSelf = it?.userChallengeInfo?.status == 1
            val isHistory = it?.userChallengeInfo?.status == 2
            root.findViewById<ImageView>(R.id.iv_menu_more).isVisible = isSelf
            root.findViewById<ImageView>(R.id.iv_menu_share).isVisible = isSelf || isHistory
            root.findViewById<FrameLayout>(R.id.iv_menu_alarm).isVisible = isSelf
        }

        // This is set once and does not depend on detailLive, so the alarm icon stays selected.
        root.findViewById<RView>(R.id.v_alarm_icon).isSelected = true
    }

    override fun onRelease() {
        super.onRelease()
    }
}
