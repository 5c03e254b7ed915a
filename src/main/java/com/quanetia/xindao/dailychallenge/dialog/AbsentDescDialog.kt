/*
 * Shows a dialog fragment inflated from its layout whose cancel button closes it; the listener is
 * set only after the base class's onViewAttached has run.
 */
package com.quanetia.xindao.dailychallenge.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.quanetia.xindao.dailychallenge.R
import com.quanetia.xindao.feature.base.ui.dialog.BaseDialogFragment
import com.quanetia.xindao.feature.base.utils.dismissDialogSafely

class AbsentDescDialog : BaseDialogFragment() {

    override val layoutId: Int
        get() = R.layout.mdr_dailychallenge_dialog_absent_desc

    override fun onViewAttached(view: View, savedInstanceState: Bundle?) {
        super.onViewAttached(view, savedInstanceState)
        // Closing goes through dismissDialogSafely rather than a direct dismiss call.
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismissDialogSafely()
        }
    }
}
