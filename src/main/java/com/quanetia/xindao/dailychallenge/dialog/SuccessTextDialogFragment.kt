/*
 * Shows the success text passed in extras_data under a fixed title, in the shared result dialog
 * layout.
 */
package com.quanetia.xindao.dailychallenge.dialog

import android.os.Bundle
import android.view.View
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment

/** The challenge completed: its success text (extras_data). */
class SuccessTextDialogFragment : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_result

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // A null or empty text hides the text view.
        view.bindResultDialog("挑战成功", arguments?.getString("extras_data"), null) { dismissDialog() }
    }
}
