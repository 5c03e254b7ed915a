/*
 * Shows a dialog fragment from its layout whose confirm button closes it through
 * dismissDialogSafely.
 */
package com.quanetia.xindao.dailychallenge.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.quanetia.ui.click
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely

class ChallengeFailDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_challenge_fail

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        // The button is looked up through requireView, so this only works once the fragment's view
        // exists.
        requireView().findViewById<Button>(R.id.btn_confirm).click { dismissDialogSafely() }
    }
}
