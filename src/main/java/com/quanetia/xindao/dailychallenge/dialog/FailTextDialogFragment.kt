/*
 * Shows the fail text passed in extras_arg under a fixed title, in the shared result dialog
 * layout.
 */
package com.quanetia.xindao.dailychallenge.dialog

import android.os.Bundle
import android.view.View
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment

/** The challenge failed or is not going: its text (extras_arg). */
class FailTextDialogFragment : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_result

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // A null or empty text hides the text view, leaving only the title and the button.
        view.bindResultDialog("挑战未完成", arguments?.getString("extras_arg"), null) { dismissDialog() }
    }
}
