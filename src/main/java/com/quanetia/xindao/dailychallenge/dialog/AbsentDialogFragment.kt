/*
 * Shows how many days of the challenge were missed, in the shared result dialog layout.
 */
package com.quanetia.xindao.dailychallenge.dialog

import android.os.Bundle
import android.view.View
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment

/** The challenge missed days: the absences used (extras_arg). */
class AbsentDialogFragment : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_result

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // getInt returns 0 for a missing key, so the fallback only covers missing arguments; with
        // no image the image view is hidden.
        view.bindResultDialog("缺席提醒", "本次挑战已缺席 ${arguments?.getInt("extras_arg") ?: 0} 次", null) { dismissDialog() }
    }
}
