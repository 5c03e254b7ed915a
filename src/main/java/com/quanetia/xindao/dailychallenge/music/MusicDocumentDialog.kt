/*
 * Shows the day's music document, read once from the activity's ChallengeMusicVM. The value is not
 * observed, so later changes to musicInfo do not reach an open dialog.
 */
package com.quanetia.xindao.dailychallenge.music

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanetia.cookielib.getViewModel
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment

/**
 * The document (text) of the day's music, from the music page's [ChallengeMusicVM].
 */
class MusicDocumentDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_music_doc

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Null when musicInfo holds no value yet, which leaves tv_doc's text null.
        val info = requireActivity().getViewModel(ChallengeMusicVM::class.java).musicInfo.value
        view.findViewById<TextView>(R.id.tv_doc).text = info?.document
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
    }
}
