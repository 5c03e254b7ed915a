/*
 * Shows the challenge header layout and attaches NoteRewardVC and then NoteRewardNonVC into the
 * same fl_content container. Both controllers are created lazily when the view is first created.
 */
package com.quanetia.xindao.dailychallenge.detail

import android.widget.FrameLayout
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.ViewModelHost
import com.quanetia.xindao.feature.base.ui.vc.BaseViewController

internal class NoteDetailVC(parent: ViewModelHost) : BaseViewController(parent, R.layout.mdr_dailychallenge_header_detail) {

    private val rewardVc: NoteRewardVC by lazy { NoteRewardVC(this) }

    private val rewardNonVc: NoteRewardNonVC by lazy { NoteRewardNonVC(this) }

    override fun onViewCreated() {
        rewardVc.attachTo(rootView.findViewById<FrameLayout>(R.id.fl_content))
        rewardNonVc.attachTo(rootView.findViewById<FrameLayout>(R.id.fl_content))
    }
}
