/*
 * Shows the reward image passed in extras_data under a fixed title, in the shared result dialog
 * layout.
 */
package com.quanetia.xindao.dailychallenge.dialog

import android.os.Bundle
import android.view.View
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment

/** The challenge's reward on completing it: the reward image (extras_data). */
class RewardDialogFragment : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_result

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // With no text, the text view is hidden; a missing image hides the image view too, leaving
        // the title and the button.
        view.bindResultDialog("获得挑战奖励", null, arguments?.getString("extras_data")) { dismissDialog() }
    }
}
